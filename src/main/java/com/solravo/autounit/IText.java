/*
 * A displayable value that exposes its raw double, its value type and unit-specific strings.
 */
package com.solravo.autounit;

import androidx.annotation.Keep;

/**
 * 展示文本
 */
@Keep
public interface IText extends ITextString {

    double getDouble();

    ValueType valueType();

    String getString();
    String getString(AngleUnit angleUnit);
    String getString(DistanceUnit distanceUnit);
}
