/*
 * Measures a surveyed point against one slope section held for the editor's lifetime. addDitch
 * adds a trapezium through the section's object list and then rebuilds its side lines, so the next
 * calResult sees the ditch. calResult mirrors a left-side offset into one outward-positive frame
 * and scans every side line once. In that scan it keeps the nearest vertical crossing, the nearest
 * horizontal crossing and the nearest slope point, then maps them back with the same sign. The
 * feature-point overload ignores the side lines entirely.
 */
package cn.fenralio.surveyor.controller;

import cn.fenralio.surveyor.model.side.SCS;
import cn.fenralio.surveyor.model.side.ScsCalResult;
import cn.fenralio.surveyor.model.side.SideLineElement;
import cn.fenralio.surveyor.model.side.SideLineElementArray;

/** Edits one slope section and places measured points against its side lines. */
public class ScsEditor {
    /**
     * Tolerance for treating a line as flat, vertical or zero-length, and for letting a crossing
     * sit just past a line's ends.
     */
    private static final double EPS = 1.0E-9;

    private final SCS scs;

    public ScsEditor(SCS scs) {
        this.scs = scs;
    }

    public SCS getScs() {
        return scs;
    }

    /** Appends a symmetric trapezium ditch of the given top and bottom widths and depth. */
    public void addDitch(String name, double topWidth, double bottomWidth, double depth) {
        // Horizontal run of each wall; for example, top 3 and bottom 1 give 1 on each side.
        double wall = (topWidth - bottomWidth) / 2;
        scs.getScsObjects().addTrapeziumDitch(name, depth, wall, bottomWidth, depth, wall);
        // Without this rebuild, the side lines and so calResult would still show the section
        // without the ditch.
        scs.objects2LineElements();
    }

    /**
     * Places a point h above and d beside the section start (d signed like road offsets, so outward is negative on
     * the left) against the side lines. The up/down move reaches the slope straight above or below the point, the
     * left/right move reaches it at the point's height (the crossing nearest the point in each case); the
     * back-break is the distance to the nearest slope point, taken square to a line or at a joint between two lines.
     * Each part is invalid when the point lies beyond the slope's extent in that direction.
     */
    public ScsCalResult calResult(double h, double d, boolean isLeft) {
        // Mirrors the left side so outward is always positive u; for example, d = -2 on the left
        // gives u = 2, and s maps results back.
        double s = isLeft ? -1 : 1;
        double u = s * d;
        SideLineElementArray lines = scs.getSideLineElements();
        double slopeH = Double.NaN;
        double slopeU = Double.NaN;
        double footU = Double.NaN;
        double footH = Double.NaN;
        double best = Double.POSITIVE_INFINITY;
        for (int i = 0; i < lines.size(); i++) {
            SideLineElement e = lines.get(i);
            double bD = e.getBeginD();
            double bH = e.getBeginH();
            double dD = e.getEndD() - bD;
            double dH = e.getEndH() - bH;
            // A near-vertical line is skipped here, since the vertical through u meets it nowhere
            // or along its whole length.
            if (Math.abs(dD) > EPS) {
                double t = (u - bD) / dD;
                double y = bH + t * dH;
                // When several lines cross the vertical, the height closest to h wins.
                if (within(t) && (Double.isNaN(slopeH) || Math.abs(y - h) < Math.abs(slopeH - h))) {
                    slopeH = y;
                }
            }
            // Flat lines are skipped for the same reason at the point's height.
            if (Math.abs(dH) > EPS) {
                double t = (h - bH) / dH;
                double x = bD + t * dD;
                if (within(t) && (Double.isNaN(slopeU) || Math.abs(x - u) < Math.abs(slopeU - u))) {
                    slopeU = x;
                }
            }
            double len2 = dD * dD + dH * dH;
            if (len2 > EPS * EPS) {
                // Projection parameter of the point onto the line; for the line (0,0)-(2,2) and
                // the point u=2, h=0, t = 4/8 = 0.5, giving the foot (1,1) at distance √2.
                double t = ((u - bD) * dD + (h - bH) * dH) / len2;
                double x = bD + t * dD;
                double y = bH + t * dH;
                double dist = Math.hypot(u - x, h - y);
                if (within(t) && dist < best) {
                    best = dist;
                    footU = x;
                    footH = y;
                }
            }
            // Covers a point beyond both neighbouring lines' ends, as outside a corner; open ends
            // are left out, so a point past the slope's extent stays invalid.
            if (isJoint(lines, i)) {
                double dist = Math.hypot(u - e.getEndD(), h - e.getEndH());
                if (dist < best) {
                    best = dist;
                    footU = e.getEndD();
                    footH = e.getEndH();
                }
            }
        }
        boolean backBreakValid = best < Double.POSITIVE_INFINITY;
        // Moves are reported in the caller's d sign; a NaN crossing marks that move invalid.
        return new ScsCalResult(d, h, s * footU, footH,
                s * (slopeU - u), !Double.isNaN(slopeU), slopeH - h, !Double.isNaN(slopeH),
                backBreakValid ? best : Double.NaN, backBreakValid);
    }

    /** The point against a feature point (featureH, featureD) given in the same frame as (h, d). */
    public ScsCalResult calResult(double h, double d, double featureH, double featureD) {
        // Always valid, because the feature point is given directly.
        return new ScsCalResult(d, h, featureD, featureH, featureD - d, true, featureH - h, true,
                Math.hypot(featureD - d, featureH - h), true);
    }

    private static boolean within(double t) {
        return t >= -EPS && t <= 1 + EPS;
    }

    /** Whether line i's end is where another line begins or ends (a joint inside the slope, not an open end). */
    private static boolean isJoint(SideLineElementArray lines, int i) {
        SideLineElement e = lines.get(i);
        for (int j = 0; j < lines.size(); j++) {
            SideLineElement o = lines.get(j);
            // A line whose end meets another line's end counts as well, so lines stored in either
            // direction form joints.
            if (j != i && (same(e.getEndD(), e.getEndH(), o.getBeginD(), o.getBeginH())
                    || same(e.getEndD(), e.getEndH(), o.getEndD(), o.getEndH()))) {
                return true;
            }
        }
        return false;
    }

    private static boolean same(double d1, double h1, double d2, double h2) {
        // Uses a looser tolerance than EPS, so endpoints that differ only by rounding still join.
        return Math.abs(d1 - d2) <= 1.0E-6 && Math.abs(h1 - h2) <= 1.0E-6;
    }
}
