/*
 * Stand-in for the blankj utilcode helpers the code imports under this package (not served under this name):
 * called members only, done with Android's own APIs.
 */
package blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    /** Whether the input method shows over the activity's window. */
    public static boolean isSoftInputVisible(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        // Reads the IME inset type; utilcode instead checks how much of the decor view is hidden.
        return insets != null && insets.isVisible(WindowInsets.Type.ime());
    }

    public static void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
