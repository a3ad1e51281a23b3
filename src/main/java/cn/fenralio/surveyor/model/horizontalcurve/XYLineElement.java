/*
 * A straight with zero curvature at both ends, so position and direction come from the base
 * class's line formula.
 */
package cn.fenralio.surveyor.model.horizontalcurve;

/** A straight. */
public class XYLineElement extends XYCurveElement {
    public XYLineElement(double startK, double endK, double x, double y, double azimuth) {
        this(startK, endK, x, y, azimuth, false);
    }

    XYLineElement(double startK, double endK, double x, double y, double azimuth, boolean useCoordinate) {
        super(startK, endK, x, y, azimuth, 0, 0, useCoordinate);
    }

    public static XYLineElement dynamic_cast(XYCurveElement e) {
        // null or any other element type gives null.
        return e instanceof XYLineElement ? (XYLineElement) e : null;
    }

    @Override
    public int getType() {
        return TYPE_LINE;
    }
}
