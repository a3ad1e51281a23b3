/*
 * Sets the common contract for outline pieces. Each piece keeps its begin and end points, and each
 * subclass supplies its length, nearest point, line crossings, winding angle, highest point, and
 * moved or offset copies. TcsOutline combines these answers into containment, nearest-point and
 * along-outline distance queries. The two static helpers hold the angle and rotation maths that
 * the subclasses reuse.
 */
package cn.fenralio.surveyor.model.tcs;

import java.util.List;

/**
 * One piece of a tunnel cross-section outline, in the section frame: X is the height (up), Y the horizontal
 * offset (positive right). A direction α is the vector (cos α, sin α) in (X, Y), measured from +X toward +Y, so
 * a positive turn is clockwise as drawn (Y to the right, X up).
 */
public abstract class TcsElement {
    /**
     * Begin and end in (X, Y); a circle stores its top in both.
     */
    protected final double bx, by, ex, ey;

    TcsElement(double bx, double by, double ex, double ey) {
        this.bx = bx;
        this.by = by;
        this.ex = ex;
        this.ey = ey;
    }

    public boolean isCircleElement() {
        return false;
    }

    public boolean isArcElement() {
        return false;
    }

    public boolean isLineElement() {
        return false;
    }

    public double getBeginX() {
        return bx;
    }

    public double getBeginY() {
        return by;
    }

    public double getEndX() {
        return ex;
    }

    public double getEndY() {
        return ey;
    }

    /** Length along the element. */
    abstract double length();

    /**
     * The point of the element nearest to (x, y): {x, y, distance along the element from its begin,
     * 1 when it is the foot of a perpendicular (0 when an end point is nearer)}.
     */
    abstract double[] nearest(double x, double y);

    /** Adds the parameters t at which the line (px, py) + t (ux, uy), with (ux, uy) a unit vector, meets the element. */
    abstract void intersect(double px, double py, double ux, double uy, List<Double> ts);

    /** The signed angle the element subtends from its begin to its end, seen from (x, y). */
    abstract double winding(double x, double y);

    /** The highest point (largest X): {x, y, distance along the element from its begin}. */
    abstract double[] top();

    /** A copy turned by rot about (px, py) and then raised by dx. */
    abstract TcsElement transform(double px, double py, double rot, double dx);

    /** A copy moved outward by e; inside tells whether a point lies inside the whole outline. */
    abstract TcsElement expand(double e, TcsOutline inside);

    /** Angle from a to b seen from (x, y), in (-π, π]. */
    static double angle(double x, double y, double ax, double ay, double bx, double by) {
        double ux = ax - x, uy = ay - y, vx = bx - x, vy = by - y;
        // The cross product supplies the sine part and the dot product the cosine part, so atan2
        // gives the signed turn; from (0,0) with a = (1,0) and b = (0,1) the result is +π/2,
        // clockwise as drawn. When (x, y) equals a or b, both parts are 0 and the result is 0.
        return Math.atan2(ux * vy - uy * vx, ux * vx + uy * vy);
    }

    /** (x, y) turned by rot about (px, py): {x, y}. */
    static double[] rotate(double x, double y, double px, double py, double rot) {
        double c = Math.cos(rot), s = Math.sin(rot);
        // Rotates the offset from the pivot with the usual 2D matrix; e.g. (1,0) turned by π/2
        // about the origin gives (0,1), from +X toward +Y.
        return new double[]{px + (x - px) * c - (y - py) * s, py + (x - px) * s + (y - py) * c};
    }
}
