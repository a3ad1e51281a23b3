/*
 * Static queries over a chainage-ordered list of XYCurveElement: finding the element at a K,
 * computing a point at K with an offset, finding the feet of an XY point, sampling the centreline,
 * and reporting the turn side. Each query first finds an element with indexOf, or uses the
 * synthetic straight tangents from startTangent/endTangent, and then delegates to that element's
 * own geometry. Results depend on the list being sorted by K, because both the search and the foot
 * ordering rely on it.
 */
package cn.fenralio.surveyor.model.horizontalcurve;

import java.util.ArrayList;
import java.util.List;

/**
 * Plan computations over a K-ordered element chain: an XY road's own list, or the list a JD road's geometry resolves
 * to. Elements need not join; chainages in a gap between two elements have no point.
 */
public final class XYAlignment {
    /** Chainage tolerance (m) when matching K to an element and merging feet. */
    private static final double K_EPS = 1e-6;
    /** Reach (m) of the tangents extended beyond the first and last element. */
    private static final double EXTENSION = 1e5;

    private XYAlignment() {
    }

    /** Index of the element holding K (a shared boundary gives the earlier element), or -1. */
    public static int indexOf(XYCurveElementArray list, double K) {
        // The scan is linear, and the first match wins, so a K at a shared joint (within K_EPS)
        // resolves to the earlier element.
        for (int i = 0; i < list.size(); i++) {
            XYCurveElement e = list.get(i);
            if (K >= e.getStartPoint().getK() - K_EPS && K <= e.getEndPoint().getK() + K_EPS) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The point at chainage K moved {@code offset} along a ray at {@code angle} from the tangent (see
     * {@link XYCurveElement#calXY}). Before the first or after the last element the tangent there is extended when
     * {@code extend} is set; otherwise, and in gaps, the result is invalid.
     */
    public static PointElement calXY(XYCurveElementArray list, double K, double offset, double angle, boolean extend) {
        // An empty list must return here, because the extension branches below read list.get(0).
        if (list.isEmpty() || Double.isNaN(K)) {
            return PointElement.invalid();
        }
        int i = indexOf(list, K);
        if (i >= 0) {
            return list.get(i).calXY(K, offset, angle);
        }
        // Only chainages beyond the ends are extended; a K that falls in a gap between elements
        // still ends as invalid.
        if (extend && K < list.get(0).getStartPoint().getK()) {
            return startTangent(list).calXY(K, offset, angle);
        }
        if (extend && K > list.get(list.size() - 1).getEndPoint().getK()) {
            return endTangent(list).calXY(K, offset, angle);
        }
        return PointElement.invalid();
    }

    private static XYCurveElement startTangent(XYCurveElementArray list) {
        PointElement p = list.get(0).getStartPoint();
        double a = p.getDirAngle();
        // The line starts EXTENSION metres back along the first tangent, so it ends exactly at the
        // first element's start point and chainage.
        return new XYLineElement(p.getK() - EXTENSION, p.getK(), p.getX() - EXTENSION * Math.cos(a),
                p.getY() - EXTENSION * Math.sin(a), a);
    }

    private static XYCurveElement endTangent(XYCurveElementArray list) {
        PointElement p = list.get(list.size() - 1).getEndPoint();
        // The line starts at the last end point with the same direction and chainage, so the two
        // join without a kink.
        return new XYLineElement(p.getK(), p.getK() + EXTENSION, p.getX(), p.getY(), p.getDirAngle());
    }

    /**
     * Every {K, D} whose ray (at {@code beta} rad from the tangent, π/2 = square) passes through (x, y), in K order
     * and without repeats at element joints; the extended end tangents join in when {@code extend} is set.
     */
    public static List<double[]> feet(XYCurveElementArray list, double x, double y, double beta, boolean extend) {
        List<double[]> raw = new ArrayList<>();
        if (list.isEmpty()) {
            return raw;
        }
        if (extend) {
            // Feet are collected in the order start tangent, elements, end tangent, which keeps
            // them in K order as long as the list itself is ordered.
            startTangent(list).addFeet(x, y, beta, 0, EXTENSION, raw);
        }
        for (int i = 0; i < list.size(); i++) {
            XYCurveElement e = list.get(i);
            e.addFeet(x, y, beta, 0, e.getLength(), raw);
        }
        if (extend) {
            endTangent(list).addFeet(x, y, beta, 0, EXTENSION, raw);
        }
        List<double[]> out = new ArrayList<>();
        for (double[] f : raw) {
            double[] last = out.isEmpty() ? null : out.get(out.size() - 1);
            // Only consecutive feet are compared. A point on the ray at a joint is found once at
            // the end of element i (s = length) and again at the start of element i+1 (s = 0) with
            // the same K and D, so the second copy is dropped.
            if (last == null || Math.abs(last[0] - f[0]) > K_EPS || Math.abs(last[1] - f[1]) > K_EPS) {
                out.add(f);
            }
        }
        return out;
    }

    /** Centreline points every {@code step} m of chainage along each element, with every element's ends. */
    public static PointElementArray polyLine(XYCurveElementArray list, double step) {
        PointElementArray out = new PointElementArray();
        double lastK = Double.NaN;
        for (int i = 0; i < list.size(); i++) {
            XYCurveElement e = list.get(i);
            double k0 = e.getStartPoint().getK();
            double k1 = e.getEndPoint().getK();
            // lastK starts as NaN, and any comparison with NaN is false, so the first element's
            // start point is always added. Later start points are skipped when they coincide with
            // the previous end.
            if (!(Math.abs(k0 - lastK) <= K_EPS)) {
                out.add(e.getStartPoint());
            }
            if (step > 0) {
                // Samples fall on whole multiples of step. For example, k0 = 12.3 and step = 10
                // give 20, 30 and so on, stopping short of k1 so that the end point is not
                // doubled; a step of 0 or less gives only the element ends.
                for (double k = (Math.floor(k0 / step) + 1) * step; k < k1 - K_EPS; k += step) {
                    out.add(e.calXY(k, 0, 0));
                }
            }
            out.add(e.getEndPoint());
            lastK = k1;
        }
        return out;
    }

    /** 1 where the alignment turns right at K, 2 where it turns left, 0 on a straight or off the alignment. */
    public static int turnTo(XYCurveElementArray list, double K) {
        int i = indexOf(list, K);
        if (i < 0) {
            return 0;
        }
        XYCurveElement e = list.get(i);
        double c = e.curvatureAt(K - e.getStartPoint().getK());
        // Curvature within ±1e-12 1/m counts as straight, so a spiral sampled exactly at its
        // zero-curvature end reports 0.
        return c > 1e-12 ? 1 : c < -1e-12 ? 2 : 0;
    }
}
