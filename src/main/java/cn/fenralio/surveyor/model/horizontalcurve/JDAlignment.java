/*
 * Resolves a JD list into stakes and an XY element chain in one pass. vertex fixes every JD
 * position, virtual JDs included, before legDirections reads them. compute then walks the entries,
 * carrying the last point reached (stake, position, azimuth) and the previous curve's exit
 * tangent. Point kinds close a straight at their stake. Curve kinds get their pieces from shape,
 * are laid once in a local frame to find T1 and T2, then laid in place, appending to the plan and
 * storing their results on the element.
 */
package cn.fenralio.surveyor.model.horizontalcurve;

import cn.fenralio.surveyor.model.base.BasePoint;

/**
 * Computes a JD plan (RoadEditor.check_Cal4JD): the legs between the JDs, each curve's deflection, tangent lengths,
 * stakes and points, and the XY element chain (lines, spirals, arcs) the plan resolves to, which K&lt;-&gt;XY walks.
 * Stakes run from the begin point's K along the legs: a JD's stake is the previous end stake (HZ, or the point's own
 * K) plus the leg length less the previous T2; ZH = JD - T1, and every later stake adds its piece's length, so a
 * missing spiral gives bit-identical stakes (ZHK == HYK, YHK == HZK) and a curve with no turn has all its stakes
 * equal to its JD stake. Tangents that overlap give a ZH before the previous HZ.
 */
public final class JDAlignment {
    /** Length (m) below which a leg or piece counts as empty. */
    private static final double EPS = 1e-9;
    /** A spiral with |A²/R - Ls| within this (m) starts from the straight, the tolerance of the JD editors' check. */
    private static final double SPIRAL_TOL = 2e-3;

    private JDAlignment() {
    }

    /**
     * Computes every element of {@code jds} and refills {@code plan} with its XY elements. A list that is empty or
     * does not start with a begin point leaves the plan empty.
     */
    public static void compute(JDElementArray jds, XYCurveElementArray plan) {
        // The plan is cleared first, so a rejected list leaves it empty rather than stale.
        plan.clear();
        int n = jds.size();
        if (n == 0 || !jds.get(0).isBeginPoint()) {
            return;
        }
        double[][] v = new double[n][];
        // All vertices must be written before legDirections runs, because a virtual JD's position
        // depends on its neighbours' points and is stored onto it here.
        for (int i = 0; i < n; i++) {
            v[i] = vertex(jds, i);
        }
        double[] dir = legDirections(jds, v);
        JDBeginPoint begin = JDBeginPoint.dynamic_cast(jds.get(0));
        PointElement end = new PointElement(begin.getX(), begin.getY(), begin.getK(), dir[0]);
        double t2 = 0;
        for (int i = 1; i < n; i++) {
            JDElement e = jds.get(i);
            double a = dir[i];
            // Projecting the vertex step onto the leg azimuth gives the leg length, or 0 when the
            // JDs coincide. Example: an end stake of 1000, a leg from (0,0) to (300,400) of 500 m,
            // and a previous T2 of 120 give a JD stake of 1380.
            double jdk = end.getK() + (v[i][0] - v[i - 1][0]) * Math.cos(a) + (v[i][1] - v[i - 1][1]) * Math.sin(a)
                    - t2;
            // A begin point after index 0 is handled like a fold point: its given K is left
            // untouched, and the walk continues from the computed stake.
            if (e.isBeginPoint() || e.isFoldPoint() || e.isEndPoint()) {
                line(plan, end, jdk, a);
                if (e.isFoldPoint()) {
                    ((JDFoldPoint) e).k = jdk;
                } else if (e.isEndPoint()) {
                    ((JDEndPoint) e).k = jdk;
                }
                end = new PointElement(v[i][0], v[i][1], jdk, a);
                t2 = 0;
                continue;
            }
            // IEEEremainder folds the azimuth change into [-π, π]. A leg at 0 followed by one at
            // 6.109 rad gives -0.174, a turn of about 10° with j = -1. The last entry uses its own
            // leg, so it turns 0.
            double turn = Math.IEEEremainder((i + 1 < n ? dir[i + 1] : a) - a, 2 * Math.PI);
            double alpha = Math.abs(turn);
            double[][] pieces = e.shape(alpha);
            int j = turn > 0 ? 1 : -1;
            double t1 = 0;
            double t2c = 0;
            if (alpha > 1e-12) {
                // The curve laid from the origin along +X turning right: its far end gives the tangent lengths.
                PointElement far = chain(pieces, 0, 0, 0, 0, 1, null)[pieces.length];
                // The exit tangent runs from the JD at (t1, 0), at angle alpha, to the far end, so
                // that end's Y is T2·sin alpha and its X is T1 + T2·cos alpha. For a plain arc of
                // radius 100 turning 90°, the far end is (100, 100), so T2 = 100 and T1 = 100.
                t2c = far.getY() / Math.sin(alpha);
                t1 = far.getX() - t2c * Math.cos(alpha);
            }
            PointElement[] joints;
            if (alpha > 1e-12 && !Double.isNaN(t1 + t2c) && !Double.isInfinite(t1 + t2c)) {
                // ZH lies T1 back from the JD along the incoming leg. When T1 exceeds the gap from
                // the previous end, line adds nothing and the curve starts behind that end.
                line(plan, end, jdk - t1, a);
                joints = chain(pieces, jdk - t1, v[i][0] - t1 * Math.cos(a), v[i][1] - t1 * Math.sin(a), a, j, plan);
            } else {
                // No turn or no usable radius: the curve shrinks to its JD.
                t1 = 0;
                t2c = 0;
                j = 0;
                line(plan, end, jdk, a);
                joints = new PointElement[pieces.length + 1];
                for (int p = 0; p < joints.length; p++) {
                    joints[p] = new PointElement(v[i][0], v[i][1], jdk, XYCurveElement.normalize(a));
                }
            }
            e.setComputed(jdk, j, t1, t2c, joints);
            // The last joint (HZ) becomes the start of the next straight, carrying its stake and
            // exit azimuth.
            end = joints[pieces.length];
            t2 = t2c;
        }
    }

    /**
     * Curvature at the outer end (away from the arc) of a spiral of length ls and parameter a ending at the arc's
     * curvature k: 0 when it starts from the straight (a = 0 or A² = R·Ls within the tolerance), else k - ls/a².
     */
    static double spiralOuterCurvature(double ls, double a, double k) {
        // A zero length also gives 0, so an absent spiral never adds curvature at its outer end.
        if (ls == 0 || a == 0 || Math.abs(a * a * k - ls) <= SPIRAL_TOL) {
            return 0;
        }
        return k - ls / (a * a);
    }

    /** The radius of a curvature, 0 for none. */
    static double radius(double k) {
        return k == 0 ? 0 : 1 / k;
    }

    /**
     * Lays the pieces {length, start curvature, end curvature} end to end from (x, y) at stake K and azimuth az,
     * turning to the side j (1 right, -1 left); returns the joints (start, then each piece's end) and adds the
     * pieces of positive length to {@code plan} when given.
     */
    private static PointElement[] chain(double[][] pieces, double K, double x, double y, double az, int j,
                                        XYCurveElementArray plan) {
        PointElement[] pts = new PointElement[pieces.length + 1];
        pts[0] = new PointElement(x, y, K, XYCurveElement.normalize(az));
        for (int i = 0; i < pieces.length; i++) {
            PointElement p = pts[i];
            double k1 = p.getK() + pieces[i][0];
            // The sign of j turns each radius to the turn side; a zero curvature stays 0 either
            // way, as line uses 0 radii for straights.
            double r0 = j * radius(pieces[i][1]);
            double r1 = j * radius(pieces[i][2]);
            // Every piece advances the joints, empty ones included, so there are always pieces
            // plus one joints; only pieces longer than EPS reach the plan.
            pts[i + 1] = XYCurveElement.create(p.getK(), k1, p.getX(), p.getY(), p.getDirAngle(), r0, r1, false)
                    .getEndPoint();
            if (plan != null && pieces[i][0] > EPS) {
                plan.add(p.getK(), k1, p.getX(), p.getY(), p.getDirAngle(), r0, r1, false);
            }
        }
        return pts;
    }

    private static void line(XYCurveElementArray plan, PointElement from, double toK, double az) {
        // A gap of EPS or less, including a negative one from overlapping tangents, adds no
        // straight.
        if (toK - from.getK() > EPS) {
            plan.add(from.getK(), toK, from.getX(), from.getY(), az, 0, 0, false);
        }
    }

    /** Where the leg from the previous entry ends: a virtual JD's first point, else the entry itself. */
    private static BasePoint inPoint(JDElement e) {
        return e.isXJDCurveElement() ? ((XJDCurveElement) e).getJd1() : e;
    }

    /** Where the leg to the next entry starts: a virtual JD's second point, else the entry itself. */
    private static BasePoint outPoint(JDElement e) {
        return e.isXJDCurveElement() ? ((XJDCurveElement) e).getJd2() : e;
    }

    /** The entry's JD; for a virtual JD the intersection of its two legs, stored as its X/Y. */
    private static double[] vertex(JDElementArray jds, int i) {
        JDElement e = jds.get(i);
        if (e.isXJDCurveElement()) {
            XJDCurveElement x = (XJDCurveElement) e;
            // jds.get returns null past the end, so a virtual JD that is last in the list falls
            // back to the midpoint of its two points.
            double[] c = jds.get(i + 1) == null ? null
                    : intersect(outPoint(jds.get(i - 1)), x.getJd1(), x.getJd2(), inPoint(jds.get(i + 1)));
            // The vertex is written onto the element, so its X/Y reads return the computed
            // position from now on.
            x.setX(c != null ? c[0] : (x.getJd1().getX() + x.getJd2().getX()) / 2);
            x.setY(c != null ? c[1] : (x.getJd1().getY() + x.getJd2().getY()) / 2);
        }
        return new double[]{e.getX(), e.getY()};
    }

    /** Intersection of line p1-p2 with line p3-p4, or null when they are parallel or undefined. */
    private static double[] intersect(BasePoint p1, BasePoint p2, BasePoint p3, BasePoint p4) {
        double d1x = p2.getX() - p1.getX();
        double d1y = p2.getY() - p1.getY();
        double d2x = p4.getX() - p3.getX();
        double d2y = p4.getY() - p3.getY();
        double den = d1x * d2y - d1y * d2x;
        // The parallel test scales with both segment lengths, so it behaves the same at any
        // coordinate size; a zero-length segment also counts as parallel.
        if (Math.abs(den) <= 1e-12 * Math.hypot(d1x, d1y) * Math.hypot(d2x, d2y)) {
            return null;
        }
        // Solving p1 + t·d1 = p3 + s·d2, crossing both sides with d2, gives t.
        double t = ((p3.getX() - p1.getX()) * d2y - (p3.getY() - p1.getY()) * d2x) / den;
        return new double[]{p1.getX() + t * d1x, p1.getY() + t * d1y};
    }

    /**
     * Azimuth of each leg (index i: from entry i-1 to entry i; index 0 copies leg 1): from JD to JD; where two JDs
     * coincide, along the leg's defining points (turned to run the way a virtual JD's first point leads to its
     * second); a leg with no direction at all takes its neighbour's, so the JD between them does not turn.
     */
    private static double[] legDirections(JDElementArray jds, double[][] v) {
        int n = v.length;
        double[] dir = new double[n];
        for (int i = 1; i < n; i++) {
            double dx = v[i][0] - v[i - 1][0];
            double dy = v[i][1] - v[i - 1][1];
            dir[i] = Double.NaN;
            if (Math.hypot(dx, dy) > EPS) {
                dir[i] = Math.atan2(dy, dx);
                continue;
            }
            // Coinciding JDs fall back to the points that define the leg.
            BasePoint a = outPoint(jds.get(i - 1));
            BasePoint b = inPoint(jds.get(i));
            dx = b.getX() - a.getX();
            dy = b.getY() - a.getY();
            XJDCurveElement x = jds.get(i).isXJDCurveElement() ? (XJDCurveElement) jds.get(i)
                    : jds.get(i - 1).isXJDCurveElement() ? (XJDCurveElement) jds.get(i - 1) : null;
            // A negative dot product means the fallback runs against the virtual JD's own
            // direction, so it is flipped.
            if (x != null && dx * (x.getJd2().getX() - x.getJd1().getX())
                    + dy * (x.getJd2().getY() - x.getJd1().getY()) < 0) {
                dx = -dx;
                dy = -dy;
            }
            if (Math.hypot(dx, dy) > EPS) {
                dir[i] = Math.atan2(dy, dx);
            }
        }
        // Gaps are filled forward first, then backward for leading gaps, then with 0. With legs
        // 0.5, NaN, 1.2, the middle leg takes 0.5, so the JD between the first two legs does not
        // turn and the next one turns 0.7.
        for (int i = 2; i < n; i++) {
            if (Double.isNaN(dir[i])) {
                dir[i] = dir[i - 1];
            }
        }
        for (int i = n - 2; i >= 1; i--) {
            if (Double.isNaN(dir[i])) {
                dir[i] = dir[i + 1];
            }
        }
        for (int i = 1; i < n; i++) {
            if (Double.isNaN(dir[i])) {
                dir[i] = 0;
            }
        }
        dir[0] = n > 1 ? dir[1] : 0;
        return dir;
    }
}
