package cn.fenralio.surveyor.road;

import androidx.annotation.Keep;

import cn.fenralio.surveyor.model.side.SCS;

@Keep
public class ScsPlatformUpdateUtils {

    /**
     * An in-range position replaces that platform, and any other position appends one.
     */
    public static void update(int position, SCS mScs, String name, double width, double slope) {
        if (position >= 0 && position < mScs.getScsObjects().size()) {
            mScs.getScsObjects().setPlatform(position, name, width, slope);
        } else {
            mScs.getScsObjects().addPlatform(name, width, slope);
        }
        // Runs after both edit and append so the line elements follow the updated objects.
        mScs.objects2LineElements();
    }
}
