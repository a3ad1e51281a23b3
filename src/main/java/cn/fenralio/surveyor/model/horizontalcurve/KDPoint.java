/*
 * An immutable pair of chainage K and offset D, which is the form an XY-to-K conversion hands
 * back.
 */
package cn.fenralio.surveyor.model.horizontalcurve;

/** Continuous chainage K and signed offset D (positive right of the direction of travel). */
public class KDPoint {
    private final double k;
    private final double d;

    public KDPoint(double k, double d) {
        this.k = k;
        this.d = d;
    }

    public double getK() {
        return k;
    }

    public double getD() {
        return d;
    }
}
