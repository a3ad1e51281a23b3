/*
 * Compares doubles within a fixed tolerance, and parses numbers leniently so that bad text yields
 * NaN instead of an exception.
 */
package cn.fenralio.surveyor.model.util;

/**
 * Tolerance comparisons. Every comparison with NaN is false, so a NaN bound never blocks an order check.
 */
public final class CUtil {
    /** Default tolerance. */
    public static final double EPS = 1.0E-6;

    private CUtil() {
    }

    public static boolean isEqual(double a, double b) {
        return isEqual(a, b, EPS);
    }

    public static boolean isEqual(double a, double b, double eps) {
        return Math.abs(a - b) <= eps;
    }

    public static boolean isLess(double a, double b) {
        // Strict checks move the bound by EPS against the caller: isLess(1.0, 1.0000005) is false
        // because the gap is inside the 1e-6 tolerance.
        return a < b - EPS;
    }

    public static boolean isLessOrEqual(double a, double b) {
        // Inclusive checks widen the bound by EPS, so isLessOrEqual(1.0000005, 1.0) is true.
        return a <= b + EPS;
    }

    public static boolean isGreater(double a, double b) {
        return a > b + EPS;
    }

    public static boolean isGreaterOrEqual(double a, double b) {
        return a >= b - EPS;
    }

    /** The number in the text (surrounding blanks allowed), or NaN when there is none. */
    public static double parseDouble(String s) {
        if (s == null) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
