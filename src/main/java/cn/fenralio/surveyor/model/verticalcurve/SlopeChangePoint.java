/*
 * An immutable pair of chainage and elevation; each VerticalElement builds its own in its
 * constructor, and other code only reads it.
 */
package cn.fenralio.surveyor.model.verticalcurve;

/** A grade-change point of the profile: continuous chainage K (m) and elevation (m). */
public class SlopeChangePoint {
    private final double k;
    private final double height;

    public SlopeChangePoint(double k, double height) {
        this.k = k;
        this.height = height;
    }

    public double getK() {
        return k;
    }

    public double getHeight() {
        return height;
    }
}
