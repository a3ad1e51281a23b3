/*
 * Reports whether the app's primary UI language is Chinese, reading the locale from the
 * Utils.getApp() context.
 */
package com.solravo.utils;

import android.os.Build;

import blankj.utilcode.util.Utils;

import java.util.Locale;

/**
 * App-wide facts the licence rules depend on.
 */
public class AppUtil {

    /**
     * True when the app's primary locale language is Chinese ("zh", any region or script).
     */
    public static boolean isZh() {
        Locale locale;
        // From API 24 the configuration holds a locale list whose first entry is the primary one;
        // earlier levels expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = Utils.getApp().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = Utils.getApp().getResources().getConfiguration().locale;
        }
        return "zh".equals(locale.getLanguage());
    }
}
