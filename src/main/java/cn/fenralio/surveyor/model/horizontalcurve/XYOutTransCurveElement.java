/*
 * An exit spiral whose curvature falls linearly from the signed startR to zero at its end. The
 * package constructor also carries useCoordinate.
 */
package cn.fenralio.surveyor.model.horizontalcurve;

/** A clothoid spiral from signed radius startR to a straight. */
public class XYOutTransCurveElement extends XYCurveElement {
    public XYOutTransCurveElement(double startK, double endK, double x, double y, double azimuth, double startR) {
        this(startK, endK, x, y, azimuth, startR, false);
    }

    XYOutTransCurveElement(double startK, double endK, double x, double y, double azimuth, double startR, boolean useCoordinate) {
        super(startK, endK, x, y, azimuth, startR, 0, useCoordinate);
    }

    public static XYOutTransCurveElement dynamic_cast(XYCurveElement e) {
        // null or any other element type gives null.
        return e instanceof XYOutTransCurveElement ? (XYOutTransCurveElement) e : null;
    }

    @Override
    public int getType() {
        // This is the code isOutTransCurveElement tests for.
        return TYPE_OUT_TRANS;
    }
}
