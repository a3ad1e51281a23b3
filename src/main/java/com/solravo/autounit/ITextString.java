/*
 * Renders text for display in a given angle or distance unit, passing replaceStar.
 */
package com.solravo.autounit;

import androidx.annotation.Keep;

/**
 * 在界面展示的文本
 */
@Keep
public interface ITextString {
    String getString(boolean replaceStar, AngleUnit angleUnit);

    String getString(boolean replaceStar, DistanceUnit distanceUnit);
}
