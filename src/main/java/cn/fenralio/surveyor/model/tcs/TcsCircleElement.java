/*
 * Models a whole circle as an outline element whose begin and end are both at (cx + r, cy), its
 * highest point because X is height. Every geometry answer comes in closed form from the centre
 * and radius, not from the end points, and TcsOutline treats each circle as a loop of its own.
 */
package cn.fenralio.surveyor.model.tcs;

import java.util.List;

/** A whole circle; it begins and ends at its top and runs clockwise as drawn. */
public class TcsCircleElement extends TcsElement {
    private final double cx, cy, r;

    TcsCircleElement(double cx, double cy, double r) {
        super(cx + r, cy, cx + r, cy);
        this.cx = cx;
        this.cy = cy;
        this.r = r;
    }

    public static TcsCircleElement dynamic_cast(TcsElement element) {
        return element instanceof TcsCircleElement ? (TcsCircleElement) element : null;
    }

    @Override
    public boolean isCircleElement() {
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

    @Override
    double length() {
        return 2 * Math.PI * r;
    }

    @Override
    double[] nearest(double x, double y) {
        // A point at the centre has no direction, so angle 0 is used and the top is nearest; t
        // maps (-π, π] to [0, 2π), e.g. a = -π/2 gives along-length 1.5πr.
        double a = x == cx && y == cy ? 0 : Math.atan2(y - cy, x - cx);
        double t = a < 0 ? a + 2 * Math.PI : a;
        return new double[]{cx + r * Math.cos(a), cy + r * Math.sin(a), t * r, 1};
    }

    @Override
    void intersect(double px, double py, double ux, double uy, List<Double> ts) {
        double wx = px - cx, wy = py - cy;
        double b = wx * ux + wy * uy;
        // Putting the line into |w + t u|² = r² with |u| = 1 gives t² + 2bt + |w|² − r² = 0; a
        // tangent adds the same t twice.
        double disc = b * b - (wx * wx + wy * wy) + r * r;
        if (disc >= 0) {
            ts.add(-b - Math.sqrt(disc));
            ts.add(-b + Math.sqrt(disc));
        }
    }

    @Override
    double winding(double x, double y) {
        // Only points strictly inside count a full turn; a point on the circle adds nothing.
        return Math.hypot(x - cx, y - cy) < r ? 2 * Math.PI : 0;
    }

    @Override
    double[] top() {
        return new double[]{cx + r, cy, 0};
    }

    @Override
    TcsElement transform(double px, double py, double rot, double dx) {
        double[] c = rotate(cx, cy, px, py, rot);
        // Only the centre turns and moves, and dx raises X alone; the radius stays the same.
        return new TcsCircleElement(c[0] + dx, c[1], r);
    }

    @Override
    TcsElement expand(double e, TcsOutline inside) {
        // The probe sits just above the top; if that point is inside the outline, the circle is a
        // hole and shrinks by e, otherwise it grows by e.
        return new TcsCircleElement(cx, cy, inside.contains(cx + r + 1e-6, cy) ? r - e : r + e);
    }
}
