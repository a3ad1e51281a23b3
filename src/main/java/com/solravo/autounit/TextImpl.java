/*
 * Base for the texts TextFactory builds: it holds the ValueType fixed at construction and sends
 * the one-argument getString forms to the two-argument ones with withUnit false. The no-argument
 * getString, and so toString, uses degreeDMS for angle texts and metres for every other type.
 */
package com.solravo.autounit;

import androidx.annotation.NonNull;

abstract class TextImpl implements IText {
    private final ValueType valueType;

    public TextImpl(ValueType valueType) {
        this.valueType = valueType;
    }

    @Override
    public ValueType valueType() {
        return valueType;
    }

    @Override
    public final String getString() {
        if (ValueType.angle == valueType) {
            return getString(AngleUnit.degreeDMS);
        } else if (ValueType.distance == valueType) {
            return getString(DistanceUnit.inMetres);
        } else {
            return getString(DistanceUnit.inMetres);
        }
    }

    @NonNull
    @Override
    public final String toString() {
        return getString();
    }

    @Override
    public final String getString(DistanceUnit unit) {
        return getString(false, unit);
    }

    @Override
    public final String getString(AngleUnit unit) {
        return getString(false, unit);
    }
}
