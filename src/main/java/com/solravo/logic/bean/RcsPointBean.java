/*
 * Immutable chart point for a road cross-section; its natural order, by offset and then by height,
 * lets a sorted list be drawn left to right.
 */
package com.solravo.logic.bean;

/**
 * A recorded point of a road cross-section survey, as the section chart draws it: y is the offset D (horizontal
 * axis) and x the height difference (vertical axis). Points sort by offset, left to right, so that the chart joins
 * them across the section.
 */
public class RcsPointBean implements Comparable<RcsPointBean> {
    private final float x;
    private final float y;

    public RcsPointBean(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Height difference (m). */
    public float getX() {
        return x;
    }

    /** Offset D (m), negative to the left. */
    public float getY() {
        return y;
    }

    @Override
    public int compareTo(RcsPointBean o) {
        // Ties on offset fall back to height, so two points at y = −2 are ordered by x.
        int c = Float.compare(y, o.y);
        return c != 0 ? c : Float.compare(x, o.x);
    }
}
