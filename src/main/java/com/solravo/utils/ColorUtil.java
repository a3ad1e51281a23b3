/*
 * Reads colours from the context's current theme. The first three resolve a theme attribute with
 * references followed and return the final TypedValue's raw data. That data stays 0 if the
 * attribute does not resolve. The last three look up a standard Android attribute through
 * obtainStyledAttributes and fall back to a fixed colour when it is missing.
 */
package com.solravo.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

import base.Rattr;

public class ColorUtil {

    public static int getColorPrimary(Context context) {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, an attribute that points to another resource is followed to its
        // final value before data is read.
        context.getTheme().resolveAttribute(Rattr.colorPrimary(), typedValue, true);
        return typedValue.data;
    }

    public static int getDarkColorPrimary(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(Rattr.colorPrimaryDark(), typedValue, true);
        return typedValue.data;
    }

    public static int getColorAccent(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(Rattr.colorAccent(), typedValue, true);
        return typedValue.data;
    }

    public static int getColorBackground(Context context) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        // The fallback's alpha byte is 00, so a theme without the attribute gives a fully
        // transparent colour.
        return a.getColor(0, 0x00FF00FF);
    }

    public static int getColorText(Context context) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        return a.getColor(0, 0x00FF00FF);
    }

    public static int getColorTextHint(Context context) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.textColorHint});
        return a.getColor(0, 0x00FF00FF);
    }
}
