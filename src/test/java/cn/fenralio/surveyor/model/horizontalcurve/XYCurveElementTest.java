/*
 * Checks single XY elements against hand-worked plan geometry. Each constructor takes begin K, end
 * K, start X, Y and direction angle, then radius data, and works out its end point at once.
 * calXY(k, d, angle) gives the point at stake k, d along a ray at angle from the forward
 * direction, and carries the centreline's tangent.
 */
package cn.fenralio.surveyor.model.horizontalcurve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Plan geometry of single elements against hand-computed values. */
public class XYCurveElementTest {
    private static final double E = 1e-6;

    @Test
    public void clothoidFollowsTheSeries() {
        // L = 50, R = 200 to the right: x = s - s^5/(40 R^2 L^2), y = s^3/(6RL) - s^7/(336 R^3 L^3).
        XYInTransCurveElement in = new XYInTransCurveElement(100, 150, 0, 0, 0, 200);
        // s = 25 m into the 50 m spiral.
        PointElement p = in.calXY(125, 0, 0);
        assertEquals(25 - Math.pow(25, 5) / (40 * 200 * 200 * 50 * 50.0), p.getX(), E);
        assertEquals(Math.pow(25, 3) / (6 * 200 * 50.0) - Math.pow(25, 7) / (336 * Math.pow(200 * 50.0, 3)), p.getY(), E);
        // The tangent turns s²/(2RL) = 625/20000 = 0.03125.
        assertEquals(25 * 25 / (2 * 200 * 50.0), p.getDirAngle(), E);
        // The end point is computed at construction: turn L/(2R) = 0.125.
        assertEquals(0.125, in.getEndPoint().getDirAngle(), E);
        assertEquals(150, in.getEndPoint().getK(), 0);
        // Spiral out is the mirror: from R = -200 (left) to a straight, turning 0.125 to the left.
        XYOutTransCurveElement out = new XYOutTransCurveElement(0, 50, 0, 0, 1, -200);
        assertEquals(1 - 0.125, out.getEndPoint().getDirAngle(), E);
        assertTrue(out.isOutTransCurveElement() && XYInTransCurveElement.dynamic_cast(out) == null);
    }

    @Test
    public void arcAndOffsets() {
        // Right arc R = 100 from (0,0) heading north; centre (0,100). At 45°: (R sin φ, R(1 - cos φ)).
        XYCircleCurveElement arc = new XYCircleCurveElement(0, 50 * Math.PI, 0, 0, 0, 100);
        double k = 25 * Math.PI;
        // Stake 25π is φ = 25π/100 = π/4 round the arc.
        PointElement p = arc.calXY(k, 0, Math.PI / 2);
        assertEquals(100 * Math.sqrt(0.5), p.getX(), E);
        assertEquals(100 - 100 * Math.sqrt(0.5), p.getY(), E);
        // Offset 10 to the right goes toward the centre; the tangent stays the centreline's.
        PointElement q = arc.calXY(k, 10, Math.PI / 2);
        // The radius to the offset point is 100 - 10 = 90.
        assertEquals(90 * Math.sqrt(0.5), q.getX(), E);
        assertEquals(100 - 90 * Math.sqrt(0.5), q.getY(), E);
        assertEquals(Math.PI / 4, q.getDirAngle(), E);
        // A quarter circle of length 50π ends at (100, 100).
        assertEquals(100, arc.getEndPoint().getX(), E);
        assertEquals(100, arc.getEndPoint().getY(), E);
        // A skew ray at 30° from a north-heading straight.
        PointElement s = new XYLineElement(0, 10, 5, 5, 0).calXY(4, 2, Math.toRadians(30));
        // Centreline point (9, 5), plus 2 along a ray 30° right of the +X heading: +2·cos 30° in X
        // and +2·sin 30° = +1 in Y.
        assertEquals(5 + 4 + 2 * Math.cos(Math.toRadians(30)), s.getX(), E);
        assertEquals(5 + 1, s.getY(), E);
        // Ovate from R1 = 400 to R2 = 200 over 80 m turns (1/R1 + 1/R2) L / 2.
        assertEquals(0.3, new XYOvateCurveElement(0, 80, 0, 0, 0, 400, 200).getEndPoint().getDirAngle(), E);
        assertNull(XYOvateCurveElement.dynamic_cast(arc));
    }
}
