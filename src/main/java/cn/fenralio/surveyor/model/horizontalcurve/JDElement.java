/*
 * Forms the base of every JD plan entry. A fixed kind code decides how JDAlignment.compute treats
 * the entry, and two hooks let curve kinds supply their geometry and receive their results, while
 * point kinds keep the defaults. X/Y can be rewritten, as compute does for a virtual JD.
 */
package cn.fenralio.surveyor.model.horizontalcurve;

import cn.fenralio.surveyor.model.base.BasePoint;

/**
 * One entry of a JD (intersection point) plan: begin point, fold (control) point, curve JD, five-part compound curve
 * JD, virtual JD or end point. X/Y is the intersection point (for a virtual JD, the computed intersection of its two
 * tangents). Stakes and points are computed by {@link JDAlignment} and kept on the element.
 */
public abstract class JDElement extends BasePoint {
    static final int BEGIN = 0;
    static final int FOLD = 1;
    static final int END = 2;
    static final int CURVE = 3;
    static final int FIVE = 4;
    static final int XJD = 5;

    /**
     * The kind is fixed at construction, and the is… tests compare against the codes above, so
     * changing an entry's kind means replacing it in the list.
     */
    private final int kind;
    private String name;

    JDElement(int kind, String name, double x, double y) {
        super(x, y);
        this.kind = kind;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public boolean isBeginPoint() {
        return kind == BEGIN;
    }

    public boolean isFoldPoint() {
        return kind == FOLD;
    }

    public boolean isEndPoint() {
        return kind == END;
    }

    /** A plain curve JD (not a five-part or a virtual JD). */
    public boolean isCurveElement() {
        return kind == CURVE;
    }

    public boolean isFiveCurveElement() {
        return kind == FIVE;
    }

    public boolean isXJDCurveElement() {
        return kind == XJD;
    }

    /**
     * For a curve kind, its pieces {length, start curvature, end curvature} (curvature &gt; 0 toward the turn) for
     * a deflection of {@code alpha} (rad, &gt; 0); null for a point kind.
     */
    double[][] shape(double alpha) {
        // compute asks for pieces from every entry that is not a begin, fold or end point and
        // reads their length, so a curve kind has to override this.
        return null;
    }

    /** Stores a curve's computed JD stake, turn side, tangent lengths and the joints of its pieces (with stakes). */
    void setComputed(double jdk, int j, double t1, double t2, PointElement[] joints) {
    }
}
