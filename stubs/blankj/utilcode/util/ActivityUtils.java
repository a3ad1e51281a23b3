/*
 * Stand-in for the blankj utilcode helpers the code imports under this package (not served under this name):
 * called members only, done with Android's own APIs.
 */
package blankj.utilcode.util;

import android.app.Activity;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** The most recently created or resumed activity that is still alive, or null. */
    public static Activity getTopActivity() {
        return Utils.ACTIVITIES.isEmpty() ? null : Utils.ACTIVITIES.getLast();
    }
}
