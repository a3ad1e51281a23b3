/*
 * An entry spiral whose start curvature is zero and whose end radius is the signed endR. The
 * package constructor also passes the useCoordinate flag through.
 */
package cn.fenralio.surveyor.model.horizontalcurve;

/** A clothoid spiral from a straight (infinite radius) to signed radius endR. */
public class XYInTransCurveElement extends XYCurveElement {
    public XYInTransCurveElement(double startK, double endK, double x, double y, double azimuth, double endR) {
        this(startK, endK, x, y, azimuth, endR, false);
    }

    XYInTransCurveElement(double startK, double endK, double x, double y, double azimuth, double endR, boolean useCoordinate) {
        super(startK, endK, x, y, azimuth, 0, endR, useCoordinate);
    }

    public static XYInTransCurveElement dynamic_cast(XYCurveElement e) {
        // null or any other element type gives null.
        return e instanceof XYInTransCurveElement ? (XYInTransCurveElement) e : null;
    }

    @Override
    public int getType() {
        // This is the code that isInTransCurveElement and XYCurveElement.create's split rely on.
        return TYPE_IN_TRANS;
    }
}
