/*
 * Builds points from a known circle, ellipse and plane and checks that the fits return those
 * shapes. It checks that strict seven-parameter transforms move points as expected. It checks that
 * calcStrict6Para recovers the shifts and rotations from point pairs made with a known transform,
 * and that the reverse transform undoes the forward one. Rotations are given in arc seconds, so
 * 3600 is one degree.
 */
package com.solravo.coordlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solravo.coordlib.fitting.FitCircle;
import com.solravo.coordlib.fitting.FitEllipse;
import com.solravo.coordlib.fitting.FitPlane;
import com.solravo.coordlib.model.Coordinate;
import com.solravo.coordlib.model.CoordinatePair;
import com.solravo.coordlib.model.SevenParaResult;
import com.solravo.coordlib.util.CoorConverter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Fits of points made from known shapes, and transforms recovered from pairs made with known ones. */
public class CoordlibTest {
    /**
     * Tolerance for fitted and transformed values.
     */
    private static final double E = 1e-6;

    /** Eight points at 45° steps (from 10°) on an ellipse of semi-axes a, b, turned by rot about (cx, cy). */
    private static double[][] ellipsePoints(double cx, double cy, double a, double b, double rot) {
        double[][] p = new double[8][2];
        for (int i = 0; i < 8; i++) {
            double t = Math.toRadians(10 + 45 * i), u = a * Math.cos(t), v = b * Math.sin(t);
            // Each point (u, v) is turned by rot and then shifted to the centre.
            p[i][0] = cx + u * Math.cos(rot) - v * Math.sin(rot);
            p[i][1] = cy + u * Math.sin(rot) + v * Math.cos(rot);
        }
        return p;
    }

    @Test
    public void circleAndEllipseOfKnownShapes() {
        // Centre coordinates in the millions exercise the fit with large offsets. The result is
        // centre x, centre y and radius.
        double[] c = FitCircle.prattNewton(ellipsePoints(3512340.5, 500120.25, 2.75, 2.75, 0));
        assertEquals(3512340.5, c[0], E);
        assertEquals(500120.25, c[1], E);
        assertEquals(2.75, c[2], E);

        // The ellipse result is centre x, centre y, the two semi-axes and the rotation.
        double[] e = FitEllipse.fit(ellipsePoints(100, 200, 2.76, 2.74, 0.3));
        assertEquals(100, e[0], E);
        assertEquals(200, e[1], E);
        // the axis along the returned rotation comes first: 2.76 along 0.3, or 2.74 along 0.3 ± π/2
        double along = Math.abs(Math.sin(e[4] - 0.3)) < E ? 2.76 : 2.74;
        assertEquals(along, e[2], E);
        // The semi-axes add up to 2.76 + 2.74 = 5.50, so the second is whichever one the first is
        // not.
        assertEquals(5.50 - along, e[3], E);
        // A zero sin(2Δ) accepts a rotation that differs from 0.3 by any multiple of π/2.
        assertEquals(0, Math.sin(2 * (e[4] - 0.3)), E);
    }

    @Test
    public void planeFitAndItsFrame() {
        // z = 2x − y + 1; (0, 0, 2) lies 1/√6 above it
        double[][] p = {{0, 0, 1}, {1, 0, 3}, {0, 1, 0}, {2, 2, 3}};
        // The result holds a, b and c of z = ax + by + c.
        double[] abc = FitPlane.fitPlaneABC(p);
        assertEquals(2, abc[0], E);
        assertEquals(-1, abc[1], E);
        assertEquals(1, abc[2], E);
        SevenParaResult toPlane = FitPlane.trans2Plane(abc[0], abc[1], abc[2]);
        // A point on the plane maps to Z 0 in the plane's frame, and a point off it maps to its
        // normal distance from the plane.
        assertEquals(0, CoorConverter.transByStrict7Para(new Coordinate(2, 2, 3), toPlane).getZ(), E);
        assertEquals(1 / Math.sqrt(6), CoorConverter.transByStrict7Para(new Coordinate(0, 0, 2), toPlane).getZ(), E);
        // Points that share x and y define no plane, so the fit returns null.
        assertNull(FitPlane.fitPlaneABC(new double[][]{{1, 1, 0}, {1, 1, 5}, {1, 1, 9}}));
    }

    @Test
    public void sevenParametersRecoveredFromPairs() {
        // 90° about Z carries (1, 0, 0) to (0, 1, 0); then the shift
        SevenParaResult quarter = new SevenParaResult(10, 20, 30, 0, 0, 324000, 0);
        Coordinate q = CoorConverter.transByStrict7Para(new Coordinate(1, 0, 0), quarter);
        assertEquals(10, q.getX(), E);
        assertEquals(21, q.getY(), E);
        assertEquals(30, q.getZ(), E);

        // Known rotations of 1°, -2° and 10° with no scale. The four source points are not
        // coplanar, so the pairs fix all six parameters.
        SevenParaResult known = new SevenParaResult(500, -20, 100, 3600, -7200, 36000, 0);
        double[][] src = {{5, 0, 0}, {-5, 0, 0}, {0, 3, 1}, {1, -2, 4}};
        List<CoordinatePair> pairs = new ArrayList<>();
        for (double[] s : src) {
            Coordinate t = CoorConverter.transByStrict7Para(new Coordinate(s[0], s[1], s[2]), known);
            pairs.add(new CoordinatePair(s[0], s[1], s[2], t.getX(), t.getY(), t.getZ()));
        }
        SevenParaResult r = CoorConverter.calcStrict6Para(pairs);
        assertEquals(500, r.getDx(), E);
        assertEquals(-20, r.getDy(), E);
        assertEquals(100, r.getDz(), E);
        assertEquals(3600, r.getRx(), 1e-4);
        assertEquals(-7200, r.getRy(), 1e-4);
        assertEquals(36000, r.getRz(), 1e-4);
        // Two pairs are not enough, so no result is returned.
        assertNull(CoorConverter.calcStrict6Para(pairs.subList(0, 2)));

        // With a scale set as well, the reverse transform must still return the original point.
        SevenParaResult scaled = new SevenParaResult(1, 2, 3, 1000, 2000, 3000, 50);
        Coordinate back = CoorConverter.reverseByStrict7Para(
                CoorConverter.transByStrict7Para(new Coordinate(7, -8, 9), scaled), scaled);
        assertEquals(7, back.getX(), E);
        assertEquals(-8, back.getY(), E);
        assertEquals(9, back.getZ(), E);
    }
}
