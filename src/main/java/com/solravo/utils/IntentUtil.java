/*
 * Reads intent extras without failing on a null activity or intent, and falls back to fixed
 * defaults. Strings fall back to null, booleans to false, ints and longs to -1, and doubles to 0.
 * It also pairs two methods: forceStaticMethodIntent sets a boolean marker extra, and
 * checkStaticMethodStartActivity raises a runtime error through SolraVoErrorCode when that marker
 * is missing.
 */
package com.solravo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solravo.error.SolraVoErrorCode;

public class IntentUtil {
    public static final String KEY_FORCE_STATIC_METHOD = "KEY_FORCE_USER_STATIC_METHOD";

    public static String stringExtra(Activity activity, String key) {
        if (activity == null) return null;
        Intent intent = activity.getIntent();
        return stringExtra(intent, key);
    }

    public static String stringExtra(@Nullable Intent intent, String key) {
        if (intent == null) return null;
        String projectId = intent.getStringExtra(key);
        // An empty string is treated as missing: an extra holding "" returns null, just as an
        // absent one does.
        if (projectId == null || projectId.isEmpty()) {
            return null;
        }
        return projectId;
    }

    public static boolean boolExtra(Activity activity, String key) {
        if (activity == null) return false;
        Intent intent = activity.getIntent();
        return boolExtra(intent, key);
    }

    public static boolean boolExtra(Intent intent, String key) {
        if (intent == null) return false;
        return intent.getBooleanExtra(key, false);
    }

    public static int intExtra(Activity activity, String key) {
        // With -1 as the fallback, a stored -1 cannot be told apart from a missing extra or a null
        // activity.
        if (activity == null) return -1;
        Intent intent = activity.getIntent();
        return intExtra(intent, key);
    }

    public static int intExtra(Intent intent, String key) {
        if (intent == null) return -1;
        return intent.getIntExtra(key, -1);
    }

    /**
     * Use this overload when -1 is a real value; the given default is also returned for a null
     * intent.
     */
    public static int intExtra(Intent intent, String key, int defaultValue) {
        if (intent == null) return defaultValue;
        return intent.getIntExtra(key, defaultValue);
    }

    public static long longExtra(Activity activity, String key) {
        if (activity == null) return -1;
        Intent intent = activity.getIntent();
        return longExtra(intent, key);
    }

    public static long longExtra(Intent intent, String key) {
        if (intent == null) return -1;
        return intent.getLongExtra(key, -1);
    }

    public static double doubleExtra(Intent intent, String key) {
        // A missing extra and a null intent both give 0.
        if (intent == null) return 0;
        return intent.getDoubleExtra(key, 0);
    }

    public static void startActivity(Context packageContext, Class<?> cls) {
        Intent intent = new Intent(packageContext, cls);
        packageContext.startActivity(intent);
    }

    /**
     * The activity must not be null; the check is made against the intent it was started with.
     */
    public static void checkStaticMethodStartActivity(@NonNull Activity activity) {
        checkStaticMethodStartActivity(activity.getIntent());
    }

    public static void checkStaticMethodStartActivity(@NonNull Intent intent) {
        // Intents not built by forceStaticMethodIntent lack this flag and raise error code 2211
        // through SolraVoErrorCode.
        boolean mark = intent.getBooleanExtra(KEY_FORCE_STATIC_METHOD, false);
        if (!mark) {
            SolraVoErrorCode.throwRuntimeException(2211);
        }
    }

    public static Intent forceStaticMethodIntent(Context packageContext, Class<?> cls) {
        Intent intent = new Intent(packageContext, cls);
        // The marker is true here, and the check reads it with a default of false, so intents
        // built any other way fail the check.
        intent.putExtra(KEY_FORCE_STATIC_METHOD, true);
        return intent;
    }


}
