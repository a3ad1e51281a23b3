/*
 * Holds a single shared list of road ids that need a forced save. Ids are queued once each, then
 * handed to a callback and cleared in one drain.
 */
package com.solravo.road.parameter;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BugfixerUUIdNotSave {

    private final List<String> mRoadIdsNeedSave = new ArrayList<>();

    /**
     * The private constructor means the only instance is the one returned by getInstance.
     */
    private BugfixerUUIdNotSave() {

    }

    public void onRoadNeedUpdate(String roadId) {
        // The contains check keeps each id at most once until the next drain.
        if (mRoadIdsNeedSave.contains(roadId)) {
            return;
        }
        mRoadIdsNeedSave.add(roadId);
    }

    public void doRoadUpdate(IOnRoadNeedUpdate onRoadNeedUpdate) {
        Log.d("BC_LOG", "需要forceSave个数: " + mRoadIdsNeedSave.size());
        for (String roadId : mRoadIdsNeedSave) {
            onRoadNeedUpdate.onRoadNeedUpdate(roadId);
        }
        // Emptied after every queued id has been passed on, so the next drain starts from scratch.
        mRoadIdsNeedSave.clear();
    }

    private static final BugfixerUUIdNotSave instance = new BugfixerUUIdNotSave();

    public static BugfixerUUIdNotSave getInstance() {
        return instance;
    }

    public interface IOnRoadNeedUpdate {
        void onRoadNeedUpdate(String roadId);
    }
}
