/*
 * Immutable pair of a double and a separate string, both fixed at construction.
 */
package com.solravo.logic.bean;

import androidx.annotation.Keep;

@Keep
public class DoubleValue {

    public final double value;
    public final String valueString;

    @Keep
    public DoubleValue(double value, String valueString) {
        this.value = value;
        this.valueString = valueString;
    }

}
