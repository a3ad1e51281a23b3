/*
 * Models a single plan element whose curvature varies linearly with length. Position and direction
 * are computed from the start point through a closed form for lines and arcs, or by numerical
 * integration for spirals. dirAt and xyAt form the core that calXY, the end point and the foot
 * search all build on. Foot search scans a grid whose density follows the element's curvature,
 * then refines each sign change. The subclasses only fix the radius pattern and the type code.
 */
package cn.fenralio.surveyor.model.horizontalcurve;

import java.util.List;

/**
 * One plan element between chainages startK and endK, starting at (x, y) with tangent azimuth {@code azimuth}.
 * Its curvature changes linearly with length from 1/startR to 1/endR (radius sign: &gt; 0 turns right, &lt; 0 left,
 * 0 = infinite radius), which covers straights, circular arcs, clothoid spirals and ovate spirals. The end point is
 * computed at construction.
 */
public abstract class XYCurveElement {
    public static final int TYPE_LINE = 0;
    public static final int TYPE_IN_TRANS = 1;
    public static final int TYPE_CIRCLE = 2;
    public static final int TYPE_OUT_TRANS = 3;
    public static final int TYPE_OVATE = 4;

    /** Largest turn (rad) of one integration step. */
    private static final double STEP_TURN = 0.05;
    /** Largest length (m) of one integration step. */
    private static final double STEP_LENGTH = 50;
    /** Gauss-Legendre 5-point nodes and weights on [-1, 1]. */
    private static final double[] GL_X = {0, -0.5384693101056831, 0.5384693101056831, -0.9061798459386640, 0.9061798459386640};
    private static final double[] GL_W = {0.5688888888888889, 0.4786286704993665, 0.4786286704993665, 0.2369268850561891, 0.2369268850561891};

    private final double startR;
    private final double endR;
    /**
     * The flag is stored and reported only; no geometry here reads it.
     */
    private final boolean useCoordinate;
    private final double length;
    /** Curvature at the start and its change per metre. */
    private final double c0;
    private final double dc;
    private final PointElement startPoint;
    private final PointElement endPoint;

    XYCurveElement(double startK, double endK, double x, double y, double azimuth, double startR, double endR,
                   boolean useCoordinate) {
        this.startR = startR;
        this.endR = endR;
        this.useCoordinate = useCoordinate;
        this.length = endK - startK;
        this.c0 = curvature(startR);
        // A zero-length element gets dc = 0 to avoid dividing by zero, so it is treated as having
        // constant curvature.
        this.dc = length > 0 ? (curvature(endR) - c0) / length : 0;
        this.startPoint = new PointElement(x, y, startK, normalize(azimuth));
        // This must run last in the constructor, because calXY reads c0, dc and startPoint.
        this.endPoint = calXY(endK, 0, 0);
    }

    /** The element kind that the two radii give (the split the HorXy*Utils use). */
    static XYCurveElement create(double startK, double endK, double x, double y, double azimuth,
                                 double startR, double endR, boolean useCoordinate) {
        // The checks run in this order so that a zero radius is classified before the equality
        // test. Two equal nonzero radii give a circle, and any other pair (including opposite
        // signs) gives an ovate element.
        if (startR == 0 && endR == 0) {
            return new XYLineElement(startK, endK, x, y, azimuth, useCoordinate);
        } else if (startR == 0) {
            return new XYInTransCurveElement(startK, endK, x, y, azimuth, endR, useCoordinate);
        } else if (endR == 0) {
            return new XYOutTransCurveElement(startK, endK, x, y, azimuth, startR, useCoordinate);
        } else if (startR == endR) {
            return new XYCircleCurveElement(startK, endK, x, y, azimuth, startR, useCoordinate);
        }
        return new XYOvateCurveElement(startK, endK, x, y, azimuth, startR, endR, useCoordinate);
    }

    private static double curvature(double r) {
        return r == 0 ? 0 : 1 / r;
    }

    /** The angle in [0, 2π). */
    public static double normalize(double a) {
        // Java's % keeps the sign of the dividend, so -0.1 becomes -0.1 and is then shifted to 2π
        // - 0.1.
        double r = a % (2 * Math.PI);
        return r < 0 ? r + 2 * Math.PI : r;
    }

    /** 0 line, 1 spiral in, 2 circle, 3 spiral out, 4 ovate. */
    public abstract int getType();

    public boolean isLineElement() {
        return getType() == TYPE_LINE;
    }

    public boolean isInTransCurveElement() {
        return getType() == TYPE_IN_TRANS;
    }

    public boolean isCircleCurveElement() {
        return getType() == TYPE_CIRCLE;
    }

    public boolean isOutTransCurveElement() {
        return getType() == TYPE_OUT_TRANS;
    }

    public boolean isOvateCurveElement() {
        return getType() == TYPE_OVATE;
    }

    public PointElement getStartPoint() {
        return startPoint;
    }

    public PointElement getEndPoint() {
        return endPoint;
    }

    public double getStartR() {
        return startR;
    }

    public double getEndR() {
        return endR;
    }

    public boolean isUseCoordinate() {
        return useCoordinate;
    }

    /** Length along the element (endK - startK). */
    public double getLength() {
        return length;
    }

    /** Tangent azimuth (not normalised) at length s from the start. */
    double dirAt(double s) {
        // The direction is the integral of the linear curvature: a0 + c0·s + dc·s²/2.
        return startPoint.getDirAngle() + c0 * s + dc * s * s / 2;
    }

    /** Centreline {x, y} at length s from the start (s may lie outside [0, length]: the curvature law extends). */
    double[] xyAt(double s) {
        double a0 = startPoint.getDirAngle();
        double x = startPoint.getX();
        double y = startPoint.getY();
        if (dc == 0 && c0 == 0) {
            // Both the line and circle cases use closed forms: the circle case integrates cos and
            // sin of a0 + c0·s exactly.
            return new double[]{x + s * Math.cos(a0), y + s * Math.sin(a0)};
        }
        if (dc == 0) {
            double a1 = a0 + c0 * s;
            return new double[]{x + (Math.sin(a1) - Math.sin(a0)) / c0, y - (Math.cos(a1) - Math.cos(a0)) / c0};
        }
        // Spiral: integrate (cos θ, sin θ) ds with θ quadratic in s, piecewise Gauss-Legendre.
        double turn = Math.abs(c0 * s) + Math.abs(dc * s * s / 2);
        // The number of steps keeps each step's turn at or below STEP_TURN and its length at or
        // below STEP_LENGTH. For example, s = 100 with c0 = 0 and dc = 2e-5 turns 0.1 rad, which
        // gives n = 2 and h = 50.
        int n = (int) Math.max(Math.ceil(turn / STEP_TURN), Math.ceil(Math.abs(s) / STEP_LENGTH));
        n = Math.max(n, 1);
        // A negative s gives a negative h, so the same loop integrates backwards.
        double h = s / n;
        double sx = 0;
        double sy = 0;
        for (int i = 0; i < n; i++) {
            double mid = (i + 0.5) * h;
            for (int j = 0; j < GL_X.length; j++) {
                double a = dirAt(mid + GL_X[j] * h / 2);
                sx += GL_W[j] * Math.cos(a);
                sy += GL_W[j] * Math.sin(a);
            }
        }
        // The Gauss-Legendre weights sum to 2 on [-1, 1], so each step's sum is scaled by h/2.
        return new double[]{x + sx * h / 2, y + sy * h / 2};
    }

    /**
     * The point at chainage K, moved {@code offset} along a ray turned {@code angle} (rad, clockwise) from the
     * tangent: angle π/2 with a positive offset is to the right. The result carries K and the centreline tangent.
     */
    public PointElement calXY(double K, double offset, double angle) {
        double s = K - startPoint.getK();
        double[] p = xyAt(s);
        double dir = dirAt(s);
        // The offset ray starts on the centreline, but the returned direction is the centreline
        // tangent, not the ray direction.
        return new PointElement(p[0] + offset * Math.cos(dir + angle), p[1] + offset * Math.sin(dir + angle),
                K, normalize(dir));
    }

    /** Signed curvature (1/m, &gt; 0 turning right) at length s from the start. */
    double curvatureAt(double s) {
        return c0 + dc * s;
    }

    /** Cross product of (Q - P(s)) with the ray direction at s: zero where the ray from P(s) hits Q. */
    private double rayMiss(double qx, double qy, double beta, double s) {
        // The function is zero when Q lies on the line of the ray, on either side of P(s); the
        // sign of the foot's D tells which side.
        double[] p = xyAt(s);
        double a = dirAt(s) + beta;
        return (qx - p[0]) * Math.sin(a) - (qy - p[1]) * Math.cos(a);
    }

    /**
     * Adds to {@code out} every foot {K, D} in [s0, s1] (lengths from the start) of the point (qx, qy): a place whose
     * ray at {@code beta} (rad, clockwise from the tangent) passes through the point, with D the signed distance
     * along that ray. Roots are bracketed on a grid fine enough for the element's turn and refined by regula falsi.
     */
    void addFeet(double qx, double qy, double beta, double s0, double s1, List<double[]> out) {
        // Curvature is linear in s, so its largest absolute value over [s0, s1] is at one of the
        // ends.
        double maxCurvature = Math.max(Math.abs(curvatureAt(s0)), Math.abs(curvatureAt(s1)));
        // The grid gives roughly STEP_TURN of turn per cell, so no cell should hold two roots. A
        // line has zero curvature, so n = 1 and only the ends are tested, which suffices because
        // the miss function is linear along a straight. The count is capped at 100000 cells.
        int n = (int) Math.min(100000, Math.ceil(maxCurvature * (s1 - s0) / STEP_TURN) + 1);
        double sa = s0;
        double fa = rayMiss(qx, qy, beta, sa);
        if (Math.abs(fa) < 1e-9) {
            addFoot(qx, qy, beta, sa, out);
        }
        for (int i = 1; i <= n; i++) {
            double sb = s0 + (s1 - s0) * i / n;
            double fb = rayMiss(qx, qy, beta, sb);
            if (Math.abs(fb) < 1e-9) {
                addFoot(qx, qy, beta, sb, out);
            } else if (Math.abs(fa) >= 1e-9 && (fa < 0) != (fb < 0)) {
                addFoot(qx, qy, beta, refine(qx, qy, beta, sa, fa, sb, fb), out);
            }
            sa = sb;
            fa = fb;
        }
    }

    /** Illinois regula falsi on a bracket with a sign change. */
    private double refine(double qx, double qy, double beta, double a, double fa, double b, double fb) {
        int side = 0;
        for (int it = 0; it < 200 && Math.abs(b - a) > 1e-10; it++) {
            // The secant of the current bracket gives the next estimate.
            double c = (a * fb - b * fa) / (fb - fa);
            double fc = rayMiss(qx, qy, beta, c);
            if (Math.abs(fc) < 1e-12) {
                return c;
            }
            if ((fc < 0) == (fb < 0)) {
                b = c;
                fb = fc;
                // When the same end is kept twice, the other end's value is halved. This stops the
                // estimate from creeping from one side only.
                if (side == -1) {
                    fa /= 2;
                }
                side = -1;
            } else {
                a = c;
                fa = fc;
                if (side == 1) {
                    fb /= 2;
                }
                side = 1;
            }
        }
        // If neither tolerance is met within 200 iterations, the midpoint of the last bracket is
        // returned.
        return (a + b) / 2;
    }

    private void addFoot(double qx, double qy, double beta, double s, List<double[]> out) {
        double[] p = xyAt(s);
        double a = dirAt(s) + beta;
        // D is the projection of Q - P onto the unit ray direction, so it is negative when Q lies
        // behind the ray's start.
        out.add(new double[]{startPoint.getK() + s, (qx - p[0]) * Math.cos(a) + (qy - p[1]) * Math.sin(a)});
    }
}
