/*
 * Holds a single double value, fixed at construction and read back through its getter.
 */
package com.solravo.event;

public class UpDownViewEvent {

    private double upDownValue;

    public UpDownViewEvent(double upDownValue) {
        this.upDownValue = upDownValue;
    }

    public double getUpDownValue() {
        return upDownValue;
    }
}
