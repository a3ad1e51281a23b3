/*
 * A spiral between two different nonzero signed radii. Its points always come from the base
 * class's numerical integration, because the curvature changes along it.
 */
package cn.fenralio.surveyor.model.horizontalcurve;

/** An ovate spiral between signed radii startR and endR (curvature linear in length). */
public class XYOvateCurveElement extends XYCurveElement {
    public XYOvateCurveElement(double startK, double endK, double x, double y, double azimuth, double startR, double endR) {
        this(startK, endK, x, y, azimuth, startR, endR, false);
    }

    XYOvateCurveElement(double startK, double endK, double x, double y, double azimuth, double startR, double endR, boolean useCoordinate) {
        super(startK, endK, x, y, azimuth, startR, endR, useCoordinate);
    }

    public static XYOvateCurveElement dynamic_cast(XYCurveElement e) {
        // null or any other element type gives null.
        return e instanceof XYOvateCurveElement ? (XYOvateCurveElement) e : null;
    }

    @Override
    public int getType() {
        // create picks this type for any nonzero radius pair that is not equal, including pairs of
        // opposite sign.
        return TYPE_OVATE;
    }
}
