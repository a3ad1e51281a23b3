/*
 * An immutable alignment point that combines inherited coordinates with chainage and direction. A
 * NaN-filled instance signals that a calculation failed.
 */
package cn.fenralio.surveyor.model.horizontalcurve;

import cn.fenralio.surveyor.model.base.BasePoint;

/** A point of an alignment: X, Y, (Z), its chainage K and the tangent azimuth there (radians from +X toward +Y). */
public class PointElement extends BasePoint {
    private final double k;
    private final double dirAngle;

    public PointElement(double x, double y, double k, double dirAngle) {
        super(x, y);
        this.k = k;
        this.dirAngle = dirAngle;
    }

    /** A failed result: NaN everywhere, {@link #validate()} false. */
    public static PointElement invalid() {
        return new PointElement(Double.NaN, Double.NaN, Double.NaN, Double.NaN);
    }

    public double getK() {
        return k;
    }

    public double getDirAngle() {
        return dirAngle;
    }

    /** True when the coordinates are numbers. */
    public boolean validate() {
        // Only x and y are checked, so a point with NaN K or direction still counts as valid.
        return !Double.isNaN(x) && !Double.isNaN(y);
    }
}
