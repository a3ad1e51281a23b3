/*
 * Fits one circle to 2-D points in a single pass. It centres the points on their mean and gathers
 * their second-, third- and fourth-order moments. It then looks for the smallest non-negative root
 * of the Pratt polynomial by Newton steps starting from 0, and reads the centre and radius from
 * that root. Columns beyond the first two are ignored.
 */
package com.solravo.coordlib.fitting;

public final class FitCircle {

    private FitCircle() {
    }

    /**
     * Algebraic circle fit of Pratt, its characteristic polynomial solved by Newton's method
     * (Chernov's formulation). Uses columns 0 and 1 of each row.
     *
     * @return {centre x, centre y, radius}
     */
    public static double[] prattNewton(double[][] points) {
        int n = points.length;
        double mx = 0, my = 0;
        for (double[] p : points) {
            mx += p[0] / n;
            my += p[1] / n;
        }
        double mxx = 0, myy = 0, mxy = 0, mxz = 0, myz = 0, mzz = 0;
        for (double[] p : points) {
            double xi = p[0] - mx, yi = p[1] - my, zi = xi * xi + yi * yi;
            mxy += xi * yi / n;
            mxx += xi * xi / n;
            myy += yi * yi / n;
            mxz += xi * zi / n;
            myz += yi * zi / n;
            mzz += zi * zi / n;
        }
        double mz = mxx + myy;
        double covXY = mxx * myy - mxy * mxy;
        double a2 = 4 * covXY - 3 * mz * mz - mzz;
        double a1 = mzz * mz + 4 * covXY * mz - mxz * mxz - myz * myz - mz * mz * mz;
        double a0 = mxz * mxz * myy + myz * myz * mxx - mzz * covXY - 2 * mxz * myz * mxy + mz * mz * covXY;
        // y starts huge so that the divergence check on the first step always passes.
        double x = 0, y = 1e20;
        for (int iter = 0; iter < 100; iter++) {
            double yOld = y;
            y = a0 + x * (a1 + x * (a2 + 4 * x * x));
            // If the polynomial's value grows instead of shrinking, the Newton steps are moving
            // away from the root, so x falls back to 0.
            if (Math.abs(y) > Math.abs(yOld)) {
                x = 0;
                break;
            }
            double dy = a1 + x * (2 * a2 + 16 * x * x);
            double xOld = x;
            x = xOld - y / dy;
            if (Math.abs((x - xOld) / x) < 1e-12) {
                break;
            }
            // The root must not be negative, so a step below zero ends the search with x set to 0.
            if (x < 0) {
                x = 0;
                break;
            }
        }
        double det = x * x - x * mz + covXY;
        double cx = (mxz * (myy - x) - myz * mxy) / det / 2;
        double cy = (myz * (mxx - x) - mxz * mxy) / det / 2;
        // The centre is shifted back by the mean, and the radius comes from r² = cx² + cy² + mz +
        // 2x.
        return new double[]{cx + mx, cy + my, Math.sqrt(cx * cx + cy * cy + mz + 2 * x)};
    }
}
