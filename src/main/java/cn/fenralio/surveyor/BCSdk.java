/*
 * Prepares the native core: init rejects a null Application, loads the bc-core native library the
 * first time, then hands the Application to Utils and returns true.
 */
package cn.fenralio.surveyor;

import android.app.Application;
import android.util.Log;

import androidx.annotation.Keep;

import blankj.utilcode.util.Utils;

@Keep
public class BCSdk {
    private static boolean isSoLoaded = false;

    public static boolean init(Application context, String key) {
        if (context == null) {
            return false;
        }

        // isSoLoaded is set only after a successful load, so later init calls skip loading.
        if(!isSoLoaded) {
            loadSo();
        }

        Utils.init(context);

        return true;
    }

    private static void loadSo() {
        Log.d("__test___load", "start");

        try {
            System.loadLibrary("bc-core");
            isSoLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            System.err.println("bc core library failed to load. \n" + e);
            // A load failure ends the process instead of returning false, so init returns false
            // only for a null context.
            System.exit(1);
        }
    }
}
