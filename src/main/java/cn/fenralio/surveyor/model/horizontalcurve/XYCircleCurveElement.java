/*
 * A circle element whose start and end radius are the same signed R; all of its geometry comes
 * from the base class's constant-curvature case.
 */
package cn.fenralio.surveyor.model.horizontalcurve;

/** A circular arc of signed radius R. */
public class XYCircleCurveElement extends XYCurveElement {
    public XYCircleCurveElement(double startK, double endK, double x, double y, double azimuth, double R) {
        this(startK, endK, x, y, azimuth, R, false);
    }

    XYCircleCurveElement(double startK, double endK, double x, double y, double azimuth, double R, boolean useCoordinate) {
        super(startK, endK, x, y, azimuth, R, R, useCoordinate);
    }

    public static XYCircleCurveElement dynamic_cast(XYCurveElement e) {
        // An instanceof test on null is false, so null input gives null rather than an exception.
        return e instanceof XYCircleCurveElement ? (XYCircleCurveElement) e : null;
    }

    @Override
    public int getType() {
        return TYPE_CIRCLE;
    }
}
