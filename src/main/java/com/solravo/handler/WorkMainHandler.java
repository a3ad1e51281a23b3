/*
 * Runs start/end work pairs one at a time on the main thread. registerWork queues an item and
 * schedules a wake-up after its delay, while clear queues a marker with an immediate wake-up. Each
 * handled message does one step: if a marker is queued, everything up to the latest marker is
 * dropped and the current item's end runs; otherwise the oldest item's start runs and that item
 * becomes current. Items start in registration order, not delay order, because any wake-up
 * processes the head. The handler keeps re-sending itself while items remain.
 */
package com.solravo.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class WorkMainHandler extends Handler {

    private final List<_Item> msgList = new ArrayList<>();
    private static final int MSG_TYPE = 0;

    public WorkMainHandler() {
        super(Looper.getMainLooper());
    }

    public void clear() {
        msgList.add(new _Item(MSG_CLEAR));
        sendEmptyMessage(MSG_TYPE);
    }

    public void registerWork(final Runnable start, final Runnable end, final long delay) {
        msgList.add(new _Item(start, end, MSG_DO_IT));
        sendEmptyMessageDelayed(MSG_TYPE, delay);
    }

    private static final String MSG_DO_IT = "do_it";
    private static final String MSG_CLEAR = "clear";
    /**
     * Stays set after a clear. A second clear with no new start in between runs the same end
     * again.
     */
    private _Item currentItem;

    @Override
    public void handleMessage(@NonNull Message msg) {
        if (msgList.isEmpty()) {
            return;
        }
        int beginForeach = -1;
        // Scans from the back for the latest marker. For example, [A, clear, B, clear, C] leaves
        // only [C].
        for (int i = msgList.size() - 1; i >= 0; --i) {
            final _Item item = msgList.get(i);
            if (MSG_CLEAR.equals(item.msg)) {
                beginForeach = i;
                break;
            }
        }
        if (beginForeach >= 0) {
            final List<_Item> cache = new ArrayList<>();
            for (int i = beginForeach + 1; i < msgList.size(); ++i) {
                cache.add(msgList.get(i));
            }
            msgList.clear();
            msgList.addAll(cache);
            // end当前
            if (currentItem != null && currentItem.end != null) {
                currentItem.end.run();
            }
        } else {
            // Clear markers never reach this branch, because any queued marker is handled above
            // first.
            final _Item item = msgList.remove(0);
            if (MSG_DO_IT.equals(item.msg) && item.start != null) {
                item.start.run();
                currentItem = item;
            }
        }
        if (!msgList.isEmpty()) {
            sendEmptyMessage(MSG_TYPE);
        }
    }

    private static class _Item {
        _Item(Runnable start, Runnable end, final String msg) {
            this.start = start;
            this.end = end;
            this.msg = msg;
        }

        _Item(final String msg) {
            this.start = null;
            this.end = null;
            this.msg = msg;
        }

        final String msg;
        final Runnable start;
        final Runnable end;
    }
}
