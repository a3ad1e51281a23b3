/*
 * Holds a named point's height difference, offset and mirror flag in mutable fields. Only this
 * package can change them, through set, so a feature point array edits a stored point in place
 * instead of replacing it.
 */
package cn.fenralio.surveyor.model.tcs;

/** A named point of a section: height difference and offset from the section's centre line. */
public class TcsFeaturePoint {
    private String name;
    private double heightDiff;
    private double middleD;
    private boolean mirror;

    TcsFeaturePoint(String name, double heightDiff, double middleD, boolean mirror) {
        set(name, heightDiff, middleD, mirror);
    }

    /**
     * Declared final so the constructor's call to it can never reach an override.
     */
    final void set(String name, double heightDiff, double middleD, boolean mirror) {
        this.name = name;
        this.heightDiff = heightDiff;
        this.middleD = middleD;
        this.mirror = mirror;
    }

    public String getName() {
        return name;
    }

    public double getHeightDiff() {
        return heightDiff;
    }

    public double getMiddleD() {
        return middleD;
    }

    /** True when the point follows the side of the measured point. */
    public boolean isMirror() {
        return mirror;
    }
}
