/*
 * Fits an ellipse by solving a 3×3 generalized eigenproblem directly, using no iteration or
 * outside library. fit centres and scales the points, builds scatter matrices, and reduces them
 * with inverse. It then chooses an eigenvector, using realEigenvalues and nullVector, that meets
 * the ellipse condition. Finally it converts those conic coefficients into a centre, semi-axes and
 * rotation in the caller's units. Every failure returns null: all points the same, a singular
 * scatter matrix, or no eigenvector that describes an ellipse.
 */
package com.solravo.coordlib.fitting;

public final class FitEllipse {

    private FitEllipse() {
    }

    /**
     * Direct least-squares ellipse fit (Fitzgibbon's constraint 4AC − B² = 1, solved in the
     * numerically stable form of Halíř and Flusser) to columns 0 and 1 of each row; at least five
     * points. The points are centred and scaled first.
     *
     * @return {centre x, centre y, semi-axis along the rotation, the other semi-axis, rotation (rad,
     * from +x toward +y)}, or null when no ellipse fits
     */
    public static double[] fit(double[][] points) {
        int n = points.length;
        double mx = 0, my = 0;
        for (double[] p : points) {
            mx += p[0] / n;
            my += p[1] / n;
        }
        // The mean distance from the centroid; dividing by it keeps the squared and quartic terms
        // near 1, so the matrices stay well conditioned. The test below also stops zero scale (all
        // points identical) and NaN input, because !(scale > 0) is true for NaN.
        double scale = 0;
        for (double[] p : points) {
            scale += Math.hypot(p[0] - mx, p[1] - my) / n;
        }
        if (!(scale > 0)) {
            return null;
        }
        // s1 = D1ᵀD1, s2 = D1ᵀD2, s3 = D2ᵀD2 with D1 = [x², xy, y²], D2 = [x, y, 1]
        double[][] s1 = new double[3][3], s2 = new double[3][3], s3 = new double[3][3];
        for (double[] p : points) {
            double x = (p[0] - mx) / scale, y = (p[1] - my) / scale;
            double[] d1 = {x * x, x * y, y * y};
            double[] d2 = {x, y, 1};
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    s1[i][j] += d1[i] * d1[j];
                    s2[i][j] += d1[i] * d2[j];
                    s3[i][j] += d2[i] * d2[j];
                }
            }
        }
        // s3 sums [x, y, 1] outer products, so it is singular exactly when all points lie on one
        // line.
        double[][] s3inv = inverse(s3);
        if (s3inv == null) {
            return null;
        }
        // t = −s3⁻¹·s2ᵀ, reduced scatter m = s1 + s2·t, then premultiplied by the inverse constraint
        double[][] t = new double[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                for (int k = 0; k < 3; k++) {
                    t[i][j] -= s3inv[i][k] * s2[j][k];
                }
            }
        }
        double[][] m = new double[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                m[i][j] = s1[i][j];
                for (int k = 0; k < 3; k++) {
                    m[i][j] += s2[i][k] * t[k][j];
                }
            }
        }
        // Multiplying by the inverse of the constraint matrix, which pairs a with c by a factor of
        // 2 and gives b a factor of -1, turns the problem into an ordinary eigenproblem: rows 0
        // and 2 swap and are halved, and row 1 is negated.
        double[][] mc = {
                {m[2][0] / 2, m[2][1] / 2, m[2][2] / 2},
                {-m[1][0], -m[1][1], -m[1][2]},
                {m[0][0] / 2, m[0][1] / 2, m[0][2] / 2}};
        double[] best = null;
        for (double lambda : realEigenvalues(mc)) {
            double[] v = nullVector(mc, lambda);
            // Only an eigenvector with 4ac − b² > 0 describes an ellipse; if several qualify, the
            // one with the largest value is kept.
            if (v != null && 4 * v[0] * v[2] - v[1] * v[1] > 0
                    && (best == null || 4 * v[0] * v[2] - v[1] * v[1] > 4 * best[0] * best[2] - best[1] * best[1])) {
                best = v;
            }
        }
        if (best == null) {
            return null;
        }
        double a = best[0], b = best[1], c = best[2];
        // The linear coefficients d, e and f follow from the quadratic ones through t, as the
        // reduction above defined them.
        double d = t[0][0] * a + t[0][1] * b + t[0][2] * c;
        double e = t[1][0] * a + t[1][1] * b + t[1][2] * c;
        double f = t[2][0] * a + t[2][1] * b + t[2][2] * c;
        double den = b * b - 4 * a * c;
        // The centre is where the conic's gradient is zero. Solving 2a·x + b·y + d = 0 and b·x +
        // 2c·y + e = 0 gives these formulas, with den = b² − 4ac, which is negative for an
        // ellipse.
        double x0 = (2 * c * d - b * e) / den, y0 = (2 * a * e - b * d) / den;
        // Moved to the centre, the conic becomes a·x² + b·xy + c·y² = −f0, and dividing −f0 by an
        // eigenvalue of that quadratic form gives one squared semi-axis.
        double f0 = a * x0 * x0 + b * x0 * y0 + c * y0 * y0 + d * x0 + e * y0 + f;
        double r = Math.hypot(a - c, b);
        // Eigenvalues of [[a, b/2], [b/2, c]]: (a + c)/2 ± hypot(a − c, b)/2.
        double lambdaMax = (a + c) / 2 + r / 2, lambdaMin = (a + c) / 2 - r / 2;
        double axis1 = Math.sqrt(-f0 / lambdaMax), axis2 = Math.sqrt(-f0 / lambdaMin);
        // The direction of the eigenvector that belongs to lambdaMax, so axis1 is the semi-axis
        // along this angle.
        double rotate = 0.5 * Math.atan2(b, a - c);
        // Undoes the scaling and centring: the lengths and the centre are multiplied by scale and
        // the centre is shifted by the mean; uniform scaling leaves the rotation unchanged.
        return new double[]{x0 * scale + mx, y0 * scale + my, axis1 * scale, axis2 * scale, rotate};
    }

    /** Real roots of the characteristic polynomial of a 3×3 matrix (Cardano / trigonometric form). */
    private static double[] realEigenvalues(double[][] m) {
        double tr = m[0][0] + m[1][1] + m[2][2];
        double minors = m[0][0] * m[1][1] - m[0][1] * m[1][0] + m[0][0] * m[2][2] - m[0][2] * m[2][0]
                + m[1][1] * m[2][2] - m[1][2] * m[2][1];
        double det = det3(m);
        // λ³ − tr·λ² + minors·λ − det = 0, shifted λ = u + tr/3: u³ + p·u + q = 0
        double p = minors - tr * tr / 3;
        double q = -2 * tr * tr * tr / 27 + tr * minors / 3 - det;
        // A positive discriminant means one real root, given by Cardano's formula; otherwise all
        // three roots are real and the trigonometric form below gives them.
        double disc = q * q / 4 + p * p * p / 27;
        if (disc > 0) {
            double sq = Math.sqrt(disc);
            return new double[]{Math.cbrt(-q / 2 + sq) + Math.cbrt(-q / 2 - sq) + tr / 3};
        }
        double r = Math.sqrt(Math.max(0, -p / 3));
        // Clamping to [-1, 1] keeps acos from returning NaN when rounding pushes its argument just
        // outside that range; r of 0 means a triple root, where every cosine term is multiplied by
        // zero.
        double phi = r == 0 ? 0 : Math.acos(Math.max(-1, Math.min(1, -q / (2 * r * r * r))));
        double[] out = new double[3];
        for (int k = 0; k < 3; k++) {
            out[k] = 2 * r * Math.cos((phi - 2 * Math.PI * k) / 3) + tr / 3;
        }
        return out;
    }

    /** A non-zero solution of (m − λI)v = 0, from the largest cross product of two rows. */
    private static double[] nullVector(double[][] m, double lambda) {
        double[][] r = new double[3][];
        for (int i = 0; i < 3; i++) {
            r[i] = m[i].clone();
            r[i][i] -= lambda;
        }
        double[] best = null;
        double bestNorm = 0;
        for (int i = 0; i < 3; i++) {
            double[] u = r[i], w = r[(i + 1) % 3];
            // When m − λI has rank 2, the cross product of two of its rows is orthogonal to both
            // rows and so lies in its null space; the largest product is kept because
            // near-parallel rows give a tiny, noisy one.
            double[] c = {u[1] * w[2] - u[2] * w[1], u[2] * w[0] - u[0] * w[2], u[0] * w[1] - u[1] * w[0]};
            double norm = Math.sqrt(c[0] * c[0] + c[1] * c[1] + c[2] * c[2]);
            if (norm > bestNorm) {
                bestNorm = norm;
                best = c;
            }
        }
        // Null when every pair of rows is parallel, so that no cross product has a positive
        // length.
        if (best == null) {
            return null;
        }
        for (int i = 0; i < 3; i++) {
            // Scaled to unit length; the sign is arbitrary, and the 4ac − b² test used by the
            // caller does not depend on it.
            best[i] /= bestNorm;
        }
        return best;
    }

    private static double det3(double[][] m) {
        return m[0][0] * (m[1][1] * m[2][2] - m[1][2] * m[2][1])
                - m[0][1] * (m[1][0] * m[2][2] - m[1][2] * m[2][0])
                + m[0][2] * (m[1][0] * m[2][1] - m[1][1] * m[2][0]);
    }

    private static double[][] inverse(double[][] m) {
        double det = det3(m);
        // Rejects only a determinant that is exactly zero or not finite.
        if (det == 0 || !Double.isFinite(det)) {
            return null;
        }
        double[][] inv = new double[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // Cyclic cofactors: taking rows from j and columns from i transposes the cofactor
                // matrix, so dividing by det gives the inverse directly, and the cyclic order
                // supplies each sign.
                int i1 = (j + 1) % 3, i2 = (j + 2) % 3, j1 = (i + 1) % 3, j2 = (i + 2) % 3;
                inv[i][j] = (m[i1][j1] * m[i2][j2] - m[i1][j2] * m[i2][j1]) / det;
            }
        }
        return inv;
    }
}
