/*
 * Models a straight segment with closed-form answers: projection for the nearest point, a
 * two-by-two solve for a line crossing, the subtended angle for winding, and the higher end for
 * the top. transform and expand return new segments and leave this one unchanged.
 */
package cn.fenralio.surveyor.model.tcs;

import com.solravo.base.PointValue;
import com.solravo.base.PointValueArray;

import java.util.List;

/** A straight piece of a section outline from begin to end. */
public class TcsLineElement extends TcsElement {
    TcsLineElement(double bx, double by, double ex, double ey) {
        super(bx, by, ex, ey);
    }

    public static TcsLineElement dynamic_cast(TcsElement element) {
        return element instanceof TcsLineElement ? (TcsLineElement) element : null;
    }

    @Override
    public boolean isLineElement() {
        return true;
    }

    /** Both ends as chart points (Y across, X up). */
    public PointValueArray CalPathPoints() {
        PointValueArray points = new PointValueArray();
        // A chart point takes the horizontal Y first and the height X second.
        points.add(new PointValue(by, bx));
        points.add(new PointValue(ey, ex));
        return points;
    }

    @Override
    double length() {
        return Math.hypot(ex - bx, ey - by);
    }

    @Override
    double[] nearest(double x, double y) {
        double len2 = (ex - bx) * (ex - bx) + (ey - by) * (ey - by);
        // t is the point's projection as a fraction of the segment, and a zero-length segment uses
        // its begin; e.g. begin (0,0), end (0,4) and point (3,2) give t = 8/16 = 0.5, nearest
        // point (0,2), along-length 2.
        double t = len2 == 0 ? 0 : ((x - bx) * (ex - bx) + (y - by) * (ey - by)) / len2;
        // foot is tested before clamping, so an end point reached only by clamping reports 0.
        boolean foot = t >= 0 && t <= 1;
        t = Math.max(0, Math.min(1, t));
        return new double[]{bx + t * (ex - bx), by + t * (ey - by), t * Math.sqrt(len2), foot ? 1 : 0};
    }

    @Override
    void intersect(double px, double py, double ux, double uy, List<Double> ts) {
        double dx = ex - bx, dy = ey - by;
        // den is the cross product of the line direction and the segment; zero means they are
        // parallel, and even a collinear overlap then adds no crossing.
        double den = ux * dy - uy * dx;
        if (den == 0) {
            return;
        }
        double wx = bx - px, wy = by - py;
        // Solving p + t u = b + s d by Cramer's rule gives s, the fraction along the segment, and
        // t, the line parameter that is added; both ends are included, so a shared vertex can be
        // found twice.
        double s = (wx * uy - wy * ux) / den;
        if (s >= 0 && s <= 1) {
            ts.add((wx * dy - wy * dx) / den);
        }
    }

    @Override
    double winding(double x, double y) {
        return angle(x, y, bx, by, ex, ey);
    }

    @Override
    double[] top() {
        // The higher end wins; a level segment (ex == bx) returns its begin.
        return ex > bx ? new double[]{ex, ey, length()} : new double[]{bx, by, 0};
    }

    @Override
    TcsElement transform(double px, double py, double rot, double dx) {
        double[] b = rotate(bx, by, px, py, rot), e = rotate(ex, ey, px, py, rot);
        return new TcsLineElement(b[0] + dx, b[1], e[0] + dx, e[1]);
    }

    @Override
    TcsElement expand(double e, TcsOutline inside) {
        double len = length();
        // A zero-length segment has no normal, and a zero offset moves nothing, so both return a
        // plain copy.
        if (len == 0 || e == 0) {
            return new TcsLineElement(bx, by, ex, ey);
        }
        // right-hand normal of the direction begin -> end; flipped when the outline lies on that side
        double nx = -(ey - by) / len, ny = (ex - bx) / len;
        double mx = (bx + ex) / 2, my = (by + ey) / 2;
        // The probe steps a tiny distance off the midpoint along the normal; if it lands inside,
        // the offset goes the other way, so the segment always moves away from the interior and
        // keeps its length.
        double side = inside.contains(mx + nx * 1e-6, my + ny * 1e-6) ? -e : e;
        return new TcsLineElement(bx + nx * side, by + ny * side, ex + nx * side, ey + ny * side);
    }
}
