/*
 * Applies, inverts and fits strict spatial similarity transforms over Coordinate and
 * SevenParaResult. Both transforms rebuild the same Rz·Ry·Rx matrix from the arc-second angles
 * through rotation(), so reverseByStrict7Para undoes transByStrict7Para up to rounding.
 * calcStrict6Para centres the pairs on their means, builds Horn's 4×4 matrix from their
 * cross-covariance, and takes its largest eigenvector from largestEigenvector as a unit
 * quaternion. It then reports that rotation as the same three angles plus a translation, with a
 * scale of 0 ppm.
 */
package com.solravo.coordlib.util;

import com.solravo.coordlib.model.Coordinate;
import com.solravo.coordlib.model.CoordinatePair;
import com.solravo.coordlib.model.SevenParaResult;

import java.util.List;

/**
 * Strict (exact rotation matrix, no small-angle approximation) spatial similarity transforms:
 * {@code P' = T + (1 + m) · Rz(rz) · Ry(ry) · Rx(rx) · P}, each R a right-handed rotation of the
 * point about its axis; angles in arc-seconds, m in ppm.
 */
public final class CoorConverter {
    private static final double ARC_SECOND = Math.PI / (180.0 * 3600.0);

    private CoorConverter() {
    }

    public static Coordinate transByStrict7Para(Coordinate c, SevenParaResult p) {
        if (c == null || p == null) {
            return null;
        }
        double[][] r = rotation(p);
        // Scale factor; for example, 5 ppm gives k = 1.000005.
        double k = 1 + p.getScalePpm() * 1e-6;
        double[] v = {c.getX(), c.getY(), c.getZ()};
        // Each output axis is row i of R dotted with the point, then scaled and shifted, giving T
        // + k·R·P.
        return new Coordinate(p.getDx() + k * dot(r[0], v), p.getDy() + k * dot(r[1], v), p.getDz() + k * dot(r[2], v));
    }

    /** The inverse of {@link #transByStrict7Para}: {@code P = Rᵀ (P' − T) / (1 + m)}. */
    public static Coordinate reverseByStrict7Para(Coordinate c, SevenParaResult p) {
        if (c == null || p == null) {
            return null;
        }
        double[][] r = rotation(p);
        double k = 1 + p.getScalePpm() * 1e-6;
        // The translation comes off before the rotation is undone, the forward steps taken in
        // reverse.
        double[] v = {c.getX() - p.getDx(), c.getY() - p.getDy(), c.getZ() - p.getDz()};
        double[] out = new double[3];
        for (int j = 0; j < 3; j++) {
            // Reading r[i][j] down column j multiplies by the transpose, which inverts R because
            // its rows are orthonormal.
            out[j] = (r[0][j] * v[0] + r[1][j] * v[1] + r[2][j] * v[2]) / k;
        }
        return new Coordinate(out[0], out[1], out[2]);
    }

    /**
     * Least-squares rotation and translation (scale fixed at 1) that carry each pair's source onto
     * its target (Horn's closed form with unit quaternions). Null with fewer than three pairs.
     */
    public static SevenParaResult calcStrict6Para(List<CoordinatePair> pairs) {
        if (pairs == null || pairs.size() < 3) {
            return null;
        }
        int n = pairs.size();
        double[] cs = new double[3];
        double[] cd = new double[3];
        for (CoordinatePair pair : pairs) {
            // Adding each point weighted by 1/n leaves the source and target centroids in cs and
            // cd.
            add(cs, pair.getSource(), 1.0 / n);
            add(cd, pair.getTarget(), 1.0 / n);
        }
        // s[a][b] = Σ (source_a − mean)(target_b − mean)
        double[][] s = new double[3][3];
        for (CoordinatePair pair : pairs) {
            double[] a = minus(pair.getSource(), cs);
            double[] b = minus(pair.getTarget(), cd);
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    s[i][j] += a[i] * b[j];
                }
            }
        }
        // Horn's symmetric matrix: its eigenvector for the largest eigenvalue is the unit
        // quaternion (q0, qx, qy, qz) whose rotation best aligns the centred sources with the
        // centred targets.
        double[][] nm = {
                {s[0][0] + s[1][1] + s[2][2], s[1][2] - s[2][1], s[2][0] - s[0][2], s[0][1] - s[1][0]},
                {s[1][2] - s[2][1], s[0][0] - s[1][1] - s[2][2], s[0][1] + s[1][0], s[2][0] + s[0][2]},
                {s[2][0] - s[0][2], s[0][1] + s[1][0], -s[0][0] + s[1][1] - s[2][2], s[1][2] + s[2][1]},
                {s[0][1] - s[1][0], s[2][0] + s[0][2], s[1][2] + s[2][1], -s[0][0] - s[1][1] + s[2][2]}};
        double[] q = largestEigenvector(nm);
        double q0 = q[0], qx = q[1], qy = q[2], qz = q[3];
        // Quaternion to rotation matrix. Jacobi rotations keep every column of v at unit length,
        // so no renormalising is needed. Because q and −q give the same matrix, the eigenvector's
        // sign does not matter.
        double[][] r = {
                {q0 * q0 + qx * qx - qy * qy - qz * qz, 2 * (qx * qy - q0 * qz), 2 * (qx * qz + q0 * qy)},
                {2 * (qy * qx + q0 * qz), q0 * q0 - qx * qx + qy * qy - qz * qz, 2 * (qy * qz - q0 * qx)},
                {2 * (qz * qx - q0 * qy), 2 * (qz * qy + q0 * qx), q0 * q0 - qx * qx - qy * qy + qz * qz}};
        // Reads the angles back in the same Rz·Ry·Rx order that rotation() builds: r[2][0] = −sin
        // ry, r[2][1]/r[2][2] = tan rx and r[1][0]/r[0][0] = tan rz. The hypot denominator keeps
        // ry within ±90°.
        double rx = Math.atan2(r[2][1], r[2][2]);
        double ry = Math.atan2(-r[2][0], Math.hypot(r[0][0], r[1][0]));
        double rz = Math.atan2(r[1][0], r[0][0]);
        // Translation is the target centroid minus the rotated source centroid, so the two
        // centroids map onto each other.
        return new SevenParaResult(cd[0] - dot(r[0], cs), cd[1] - dot(r[1], cs), cd[2] - dot(r[2], cs),
                rx / ARC_SECOND, ry / ARC_SECOND, rz / ARC_SECOND, 0);
    }

    private static double[][] rotation(SevenParaResult p) {
        double a = p.getRx() * ARC_SECOND, b = p.getRy() * ARC_SECOND, c = p.getRz() * ARC_SECOND;
        double ca = Math.cos(a), sa = Math.sin(a), cb = Math.cos(b), sb = Math.sin(b), cc = Math.cos(c), sc = Math.sin(c);
        return new double[][]{
                {cb * cc, cc * sb * sa - sc * ca, cc * sb * ca + sc * sa},
                {cb * sc, sc * sb * sa + cc * ca, sc * sb * ca - cc * sa},
                {-sb, cb * sa, cb * ca}};
    }

    /** Eigenvector of the largest eigenvalue of a symmetric matrix (cyclic Jacobi). */
    private static double[] largestEigenvector(double[][] m) {
        int n = m.length;
        double[][] a = new double[n][];
        double[][] v = new double[n][n];
        for (int i = 0; i < n; i++) {
            a[i] = m[i].clone();
            v[i][i] = 1;
        }
        // At most 100 sweeps; if the off-diagonal sum is still large after that, the current
        // diagonal is used as it stands.
        for (int sweep = 0; sweep < 100; sweep++) {
            double off = 0;
            for (int p = 0; p < n; p++) {
                for (int q = p + 1; q < n; q++) {
                    off += a[p][q] * a[p][q];
                }
            }
            if (off < 1e-30) {
                break;
            }
            for (int p = 0; p < n; p++) {
                for (int q = p + 1; q < n; q++) {
                    if (a[p][q] == 0) {
                        continue;
                    }
                    // theta and t pick the rotation that zeroes a[p][q]: t is the smaller root of
                    // t² + 2·theta·t − 1 = 0, which keeps the turn within 45°.
                    double theta = (a[q][q] - a[p][p]) / (2 * a[p][q]);
                    double t = Math.signum(theta) / (Math.abs(theta) + Math.sqrt(theta * theta + 1));
                    // signum(0) would give t = 0 and leave a[p][q] untouched; t = 1, a 45° turn,
                    // solves the equation when the two diagonal entries are equal.
                    if (theta == 0) {
                        t = 1;
                    }
                    double c = 1 / Math.sqrt(t * t + 1), s = t * c;
                    // The column rotation and the row rotation below together form Jᵀ·a·J; v
                    // collects the J's, so its columns become the eigenvectors.
                    for (int k = 0; k < n; k++) {
                        double akp = a[k][p], akq = a[k][q];
                        a[k][p] = c * akp - s * akq;
                        a[k][q] = s * akp + c * akq;
                    }
                    for (int k = 0; k < n; k++) {
                        double apk = a[p][k], aqk = a[q][k];
                        a[p][k] = c * apk - s * aqk;
                        a[q][k] = s * apk + c * aqk;
                    }
                    for (int k = 0; k < n; k++) {
                        double vkp = v[k][p], vkq = v[k][q];
                        v[k][p] = c * vkp - s * vkq;
                        v[k][q] = s * vkp + c * vkq;
                    }
                }
            }
        }
        // Once the off-diagonals are gone the diagonal holds the eigenvalues, and the matching
        // column of v is returned.
        int best = 0;
        for (int i = 1; i < n; i++) {
            if (a[i][i] > a[best][best]) {
                best = i;
            }
        }
        double[] out = new double[n];
        for (int k = 0; k < n; k++) {
            out[k] = v[k][best];
        }
        return out;
    }

    private static void add(double[] sum, Coordinate c, double w) {
        sum[0] += c.getX() * w;
        sum[1] += c.getY() * w;
        sum[2] += c.getZ() * w;
    }

    private static double[] minus(Coordinate c, double[] o) {
        return new double[]{c.getX() - o[0], c.getY() - o[1], c.getZ() - o[2]};
    }

    private static double dot(double[] a, double[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }
}
