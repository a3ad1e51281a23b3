/*
 * A curve placed at a virtual JD defined by two auxiliary points, one on each leg. Until the
 * solver replaces X/Y with the legs' intersection, the element's position is their midpoint. The
 * extra corrected length is stored only.
 */
package cn.fenralio.surveyor.model.horizontalcurve;

import cn.fenralio.surveyor.model.base.BasePoint;

/**
 * A virtual JD: the curve (as {@link JDCurveElement}) sits at the intersection of the leg through the previous entry
 * and {@link #getJd1()} with the leg through {@link #getJd2()} and the next entry, which check_Cal4JD computes and
 * stores as this element's X/Y (until then X/Y is the midpoint of the two points). The corrected arc length is kept
 * as given and written back on export; it does not change the geometry.
 */
public class XJDCurveElement extends JDCurveElement {
    private final BasePoint jd1;
    private final BasePoint jd2;
    private final double correctLc;

    public XJDCurveElement(String name, double x1, double y1, double x2, double y2, double ls1, double ls2, double a1,
                           double a2, double r, double correctLc) {
        // The midpoint is passed as a placeholder position because the legs' intersection depends
        // on neighbouring entries that are not known at construction.
        super(XJD, name, (x1 + x2) / 2, (y1 + y2) / 2, ls1, ls2, a1, a2, r);
        this.jd1 = new BasePoint(x1, y1);
        this.jd2 = new BasePoint(x2, y2);
        this.correctLc = correctLc;
    }

    public static XJDCurveElement dynamic_cast(JDElement e) {
        return e != null && e.isXJDCurveElement() ? (XJDCurveElement) e : null;
    }

    /** The auxiliary point on the incoming leg. */
    public BasePoint getJd1() {
        return jd1;
    }

    /** The auxiliary point on the outgoing leg. */
    public BasePoint getJd2() {
        return jd2;
    }

    public double getCorrectLc() {
        return correctLc;
    }
}
