/*
 * Models one arc of a tunnel section outline and answers the geometry queries the outline needs.
 * The three static factories each work out the missing centre, end or radius, then store begin,
 * end, centre, radius, signed turn and form type. nearest, intersect and top measure directions
 * along the arc from its begin through turnTo. transform and expand return new arcs and leave this
 * one unchanged.
 */
package cn.fenralio.surveyor.model.tcs;

import com.solravo.base.PointValue;
import com.solravo.base.PointValueArray;

import java.util.List;

/**
 * A circular arc of a section outline. It turns by {@link #getRotate()} (radians, positive = clockwise as drawn)
 * about its centre from begin to end. {@link #getType()} tells which form built it: 2 = begin, end and rotate;
 * 3 = begin, end, radius, major flag and side; 4 = begin, centre and rotate.
 */
public class TcsArcElement extends TcsElement {
    private static final double TWO_PI = Math.PI * 2;

    private final double cx, cy, r, rotate;
    private final int type;

    private TcsArcElement(double bx, double by, double ex, double ey, double cx, double cy, double r, double rotate, int type) {
        super(bx, by, ex, ey);
        this.cx = cx;
        this.cy = cy;
        this.r = r;
        this.rotate = rotate;
        this.type = type;
    }

    /** From begin, end and the turn: the centre lies on the chord's bisector, right of begin -> end for a clockwise minor arc. */
    static TcsArcElement byChord(double bx, double by, double ex, double ey, double rotate, double radius, int type) {
        // d is the signed distance from the chord midpoint to the centre. For example, begin
        // (0,0), end (0,2) and rotate π/2 give c 2, d 1, centre (-1, 1) and radius √2. A turn
        // beyond π makes d negative and moves the centre across the chord.
        double c = Math.hypot(ex - bx, ey - by);
        double d = c / 2 / Math.tan(rotate / 2);
        double cx = (bx + ex) / 2 - (ey - by) / c * d;
        double cy = (by + ey) / 2 + (ex - bx) / c * d;
        double r = Double.isNaN(radius) ? Math.hypot(bx - cx, by - cy) : radius;
        return new TcsArcElement(bx, by, ex, ey, cx, cy, r, rotate, type);
    }

    /** From begin, end, radius, the major-arc flag and the turning side (right = clockwise). */
    static TcsArcElement byRadius(double bx, double by, double ex, double ey, double radius, boolean isMajor, boolean isRight) {
        // For example, radius 2 and chord 2 give a minor turn of π/3 and a major turn of 5π/3. The
        // min(1, …) keeps asin defined when the chord exceeds the diameter, which gives a half
        // turn.
        double minor = 2 * Math.asin(Math.min(1, Math.hypot(ex - bx, ey - by) / 2 / radius));
        double turn = isMajor ? TWO_PI - minor : minor;
        return byChord(bx, by, ex, ey, isRight ? turn : -turn, radius, 3);
    }

    /** From begin, centre and the turn. */
    static TcsArcElement byCentre(double bx, double by, double cx, double cy, double rotate) {
        double r = Math.hypot(bx - cx, by - cy);
        // atan2 of the (Y, X) differences measures from +X toward +Y. With X up and Y right that
        // is clockwise as drawn, so a positive turn goes clockwise.
        double a = Math.atan2(by - cy, bx - cx) + rotate;
        return new TcsArcElement(bx, by, cx + r * Math.cos(a), cy + r * Math.sin(a), cx, cy, r, rotate, 4);
    }

    public static TcsArcElement dynamic_cast(TcsElement element) {
        return element instanceof TcsArcElement ? (TcsArcElement) element : null;
    }

    @Override
    public boolean isArcElement() {
        return true;
    }

    public double getCenterX() {
        return cx;
    }

    public double getCenterY() {
        return cy;
    }

    public double getR() {
        return r;
    }

    /** Signed turn from begin to end, radians; positive = clockwise as drawn. */
    public double getRotate() {
        return rotate;
    }

    public int getType() {
        return type;
    }

    public boolean isMajorArc() {
        return Math.abs(rotate) > Math.PI;
    }

    /** True when the arc turns right (clockwise) from begin to end. */
    public boolean isRight() {
        return rotate > 0;
    }

    /** Points along the arc about every step metres, both ends included, as chart points (Y across, X up). */
    public PointValueArray CalPathPoints(double step) {
        // For example, r 5, rotate π/2 (length about 7.85) and step 2 give n 4, so five points. n
        // is at least 1, so even a tiny arc yields its two ends.
        int n = (int) Math.max(1, Math.ceil(Math.abs(rotate) * r / step));
        PointValueArray points = new PointValueArray();
        // Chart points take Y first and X second. The ends use the stored coordinates rather than
        // recomputed ones.
        points.add(new PointValue(by, bx));
        for (int i = 1; i < n; i++) {
            double a = startAngle() + rotate * i / n;
            points.add(new PointValue(cy + r * Math.sin(a), cx + r * Math.cos(a)));
        }
        points.add(new PointValue(ey, ex));
        return points;
    }

    private double startAngle() {
        return Math.atan2(by - cy, bx - cx);
    }

    /** How far direction a lies past the begin in the arc's turning sense, in [0, 2π). */
    private double turnTo(double a) {
        // Flipping the difference for a negative turn makes t grow along the arc in either
        // direction.
        double t = rotate >= 0 ? a - startAngle() : startAngle() - a;
        t %= TWO_PI;
        if (t < 0) {
            t += TWO_PI;
        }
        // Values a hair below 2π fold to 0, so the begin direction itself still counts as on the
        // arc after rounding.
        return t > TWO_PI - 1e-12 ? 0 : t;
    }

    @Override
    double length() {
        return Math.abs(rotate) * r;
    }

    @Override
    double[] nearest(double x, double y) {
        // The result holds the point, the distance along the arc from begin, and 1 when the radial
        // foot lies within the sweep. A point exactly at the centre takes the begin direction and
        // so gets the begin point.
        double a = x == cx && y == cy ? startAngle() : Math.atan2(y - cy, x - cx);
        double t = turnTo(a);
        if (t <= Math.abs(rotate)) {
            return new double[]{cx + r * Math.cos(a), cy + r * Math.sin(a), t * r, 1};
        }
        // Off the sweep, the end nearer in straight distance is taken, with flag 0.
        boolean begin = Math.hypot(x - bx, y - by) <= Math.hypot(x - ex, y - ey);
        return begin ? new double[]{bx, by, 0, 0} : new double[]{ex, ey, length(), 0};
    }

    @Override
    void intersect(double px, double py, double ux, double uy, List<Double> ts) {
        // Solves |p + t·u - c| = r, which holds only for a unit u. With w = p - c, t = -b ± √disc.
        // Only roots landing inside the sweep are kept, and a tangent adds its single root once.
        double wx = px - cx, wy = py - cy;
        double b = wx * ux + wy * uy;
        double disc = b * b - (wx * wx + wy * wy) + r * r;
        if (disc < 0) {
            return;
        }
        double root = Math.sqrt(disc);
        for (double t : new double[]{-b - root, -b + root}) {
            if (turnTo(Math.atan2(py + t * uy - cy, px + t * ux - cx)) <= Math.abs(rotate)) {
                ts.add(t);
            }
            if (root == 0) {
                break;
            }
        }
    }

    @Override
    double winding(double x, double y) {
        double a = angle(x, y, bx, by, ex, ey);
        if (Math.hypot(x - cx, y - cy) >= r) {
            // from outside the circle the arc stays within a half-plane: the principal angle is the sweep
            return a;
        }
        // from inside the circle the direction turns steadily with the arc
        double sweep = ((rotate >= 0 ? a : -a) % TWO_PI + TWO_PI) % TWO_PI;
        return rotate >= 0 ? sweep : -sweep;
    }

    @Override
    double[] top() {
        // With X up, the highest point of the circle lies at direction 0, at (cx + r, cy). If the
        // sweep misses that direction, the higher end is taken, and the begin on a tie.
        double t = turnTo(0);
        if (t <= Math.abs(rotate)) {
            return new double[]{cx + r, cy, t * r};
        }
        return ex > bx ? new double[]{ex, ey, length()} : new double[]{bx, by, 0};
    }

    @Override
    TcsElement transform(double px, double py, double rot, double dx) {
        double[] b = rotate(bx, by, px, py, rot), e = rotate(ex, ey, px, py, rot), c = rotate(cx, cy, px, py, rot);
        return new TcsArcElement(b[0] + dx, b[1], e[0] + dx, e[1], c[0] + dx, c[1], r, rotate, type);
    }

    @Override
    TcsElement expand(double e, TcsOutline inside) {
        // outward is away from the centre unless the outline lies beyond the arc (a concave arc)
        double a = startAngle() + rotate / 2;
        // The probe sits just beyond the arc midpoint. If the outline holds it, the area lies
        // beyond the arc, so outward means a smaller radius. For example, r 3 and e 0.1 give 3.1
        // for a convex arc and 2.9 for a concave one.
        double probe = r + 1e-6;
        double nr = inside.contains(cx + probe * Math.cos(a), cy + probe * Math.sin(a)) ? r - e : r + e;
        double a0 = startAngle(), a1 = a0 + rotate;
        return new TcsArcElement(cx + nr * Math.cos(a0), cy + nr * Math.sin(a0), cx + nr * Math.cos(a1), cy + nr * Math.sin(a1),
                cx, cy, nr, rotate, type);
    }
}
