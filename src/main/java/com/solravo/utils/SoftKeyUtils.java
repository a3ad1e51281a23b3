/*
 * Hides the soft keyboard, either for a given activity or, when none is given, for the top
 * activity that ActivityUtils reports.
 */
package com.solravo.utils;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import blankj.utilcode.util.ActivityUtils;
import blankj.utilcode.util.KeyboardUtils;

public class SoftKeyUtils {

    public static void hideSoftKey() {
        // Null selects the top-activity branch.
        hideSoftKey(null);
    }

    public static void hideSoftKey(Activity act) {
        if (null != act) {
            // With a focused view, hiding uses that view's window token. Without one, the keyboard
            // is toggled only if it is visible, because toggling a hidden keyboard would show it.
            if (act.getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
            } else if (KeyboardUtils.isSoftInputVisible(act)) {
                KeyboardUtils.toggleSoftInput();
            }
        } else {
            // Does nothing when no top activity exists. The top activity is looked up again on
            // each later call.
            if (ActivityUtils.getTopActivity() == null) return;
            if (ActivityUtils.getTopActivity().getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) ActivityUtils.getTopActivity()
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ActivityUtils.getTopActivity().getCurrentFocus().getWindowToken(), 0);
            } else if (KeyboardUtils.isSoftInputVisible(ActivityUtils.getTopActivity())) {
                KeyboardUtils.toggleSoftInput();
            }
        }
    }

}
