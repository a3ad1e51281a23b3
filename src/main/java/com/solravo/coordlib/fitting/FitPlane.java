/*
 * Fits the least-squares plane z = A·x + B·y + C to point rows, then turns that plane's A, B, C
 * into seven parameters that carry it onto Z = 0 for CoorConverter.transByStrict7Para.
 */
package com.solravo.coordlib.fitting;

import com.solravo.coordlib.model.SevenParaResult;

public final class FitPlane {
    private static final double ARC_SECOND = Math.PI / (180.0 * 3600.0);

    private FitPlane() {
    }

    /**
     * Least-squares plane {@code z = A·x + B·y + C} through the points (x, y, z rows).
     *
     * @return {A, B, C}, or null when the points fix no such plane (e.g. all on one vertical line)
     */
    public static double[] fitPlaneABC(double[][] points) {
        // With no points both loops never run, every sum stays 0 and det is 0, so null comes back.
        int n = points.length;
        double mx = 0, my = 0, mz = 0;
        for (double[] p : points) {
            mx += p[0] / n;
            my += p[1] / n;
            mz += p[2] / n;
        }
        double sxx = 0, sxy = 0, syy = 0, sxz = 0, syz = 0;
        for (double[] p : points) {
            double x = p[0] - mx, y = p[1] - my, z = p[2] - mz;
            sxx += x * x;
            sxy += x * y;
            syy += y * y;
            sxz += x * z;
            syz += y * z;
        }
        double det = sxx * syy - sxy * sxy;
        // The negated test also returns null when det is NaN.
        if (!(Math.abs(det) > 1e-12 * Math.max(1, sxx * syy))) {
            return null;
        }
        // Cramer's rule on the centred normal equations. For example, (0,0,1), (1,0,3) and (0,1,2)
        // give sxx = syy = 2/3, sxy = −1/3, sxz = 1, syz = 0 and det = 1/3, so A = 2, B = 1 and C
        // = 2 − 2/3 − 1/3 = 1.
        double a = (sxz * syy - syz * sxy) / det;
        double b = (syz * sxx - sxz * sxy) / det;
        return new double[]{a, b, mz - a * mx - b * my};
    }

    /**
     * Transform parameters (for {@code CoorConverter.transByStrict7Para}) that carry the plane
     * {@code z = A·x + B·y + C} onto Z = 0: a rotation about X then Y turns its normal upright and
     * the Z shift brings it to 0, so a transformed Z is the signed distance from the plane.
     */
    public static SevenParaResult trans2Plane(double a, double b, double c) {
        if (!Double.isFinite(a) || !Double.isFinite(b) || !Double.isFinite(c)) {
            return null;
        }
        double len = Math.sqrt(a * a + b * b + 1);
        double rx = Math.atan2(-b, 1);
        double ry = Math.asin(a / len);
        // For example, A = B = 0 and C = 5 give no rotation and dz = −5, so Z' = z − 5.
        return new SevenParaResult(0, 0, -c / len, rx / ARC_SECOND, ry / ARC_SECOND, 0, 0);
    }
}
