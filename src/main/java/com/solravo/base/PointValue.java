/*
 * Holds fixed chart coordinates and a label that can change. setLabel returns this, so a point can
 * be built and labelled in one expression.
 */
package com.solravo.base;

/** A chart point (x across, y up) with an optional label. */
public class PointValue {
    private final double x;
    private final double y;
    private String label = "";

    public PointValue(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /** Never null; "" when unlabelled. */
    public String getLabel() {
        return label;
    }

    public PointValue setLabel(String label) {
        this.label = label == null ? "" : label;
        return this;
    }
}
