/*
 * Turns doubles into display and export text, and reads degree-minute-second angle text back into
 * radians. Every formatter rounds half-up through BigDecimal.valueOf, which starts from the
 * double's shortest decimal text, so 2.675 with two decimals becomes 2.68 rather than slipping
 * down to 2.67 as binary rounding would. NaN and infinities give an empty string instead of
 * throwing.
 */
package cn.fenralio.surveyor.model.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Text forms of stakes and angles used by the editors. */
public final class StakeFormat {
    /** Decimals kept by {@link #plain(double)}, enough for stakes to survive export and re-import. */
    private static final int PLAIN_DECIMALS = 6;

    private StakeFormat() {
    }

    /** A plain number with at most 6 decimals and no trailing zeros ("1234.5"); "" for NaN or infinity. */
    public static String plain(double v) {
        if (Double.isNaN(v) || Double.isInfinite(v)) {
            return "";
        }
        BigDecimal b = BigDecimal.valueOf(v).setScale(PLAIN_DECIMALS, RoundingMode.HALF_UP).stripTrailingZeros();
        // Any value that rounds to zero is written as a plain "0", whatever scale the zero
        // carries.
        return b.signum() == 0 ? "0" : b.toPlainString();
    }

    /** A number with exactly {@code decimals} decimals; "" for NaN or infinity. */
    public static String fixed(double v, int decimals) {
        if (Double.isNaN(v) || Double.isInfinite(v)) {
            return "";
        }
        BigDecimal b = BigDecimal.valueOf(v).setScale(Math.max(decimals, 0), RoundingMode.HALF_UP);
        // A value that rounds to zero prints with its full scale and no sign; for example,
        // fixed(-0.0004, 3) gives "0.000".
        return b.signum() == 0 ? b.abs().toPlainString() : b.toPlainString();
    }

    /** The stake form prefix + thousands + "+" + three-digit rest, e.g. "K1+234.500", "K-0+012.300". */
    public static String kString(String prefix, double v, int decimals) {
        if (Double.isNaN(v) || Double.isInfinite(v)) {
            return "";
        }
        int n = Math.max(decimals, 0);
        BigDecimal b = BigDecimal.valueOf(v).setScale(n, RoundingMode.HALF_UP);
        String sign = b.signum() < 0 ? "-" : "";
        b = b.abs();
        // Splits the rounded magnitude into whole thousands and the remainder: kString("K",
        // 1234.5, 3) rounds to 1234.500, giving 1 thousand and a rest of 234.500, so the result is
        // "K1+234.500".
        BigDecimal thousands = b.divideToIntegralValue(BigDecimal.valueOf(1000)).setScale(0, RoundingMode.DOWN);
        String rest = b.subtract(thousands.multiply(BigDecimal.valueOf(1000))).setScale(n, RoundingMode.HALF_UP)
                .toPlainString();
        int digits = rest.indexOf('.') < 0 ? rest.length() : rest.indexOf('.');
        StringBuilder sb = new StringBuilder(prefix == null ? "" : prefix).append(sign)
                .append(thousands.toPlainString()).append('+');
        // Pads the integer part of the rest to three digits: a rest of 12.300 has two digits, so
        // one zero is added, giving "+012.300".
        for (int i = digits; i < 3; i++) {
            sb.append('0');
        }
        return sb.append(rest).toString();
    }

    /** Radians of a DMS text "dd.mmss…" ("90" = 90°, "45.3000" = 45°30'); NaN when it is not a number. */
    public static double dmsToRadian(String dms) {
        double v = CUtil.parseDouble(dms);
        if (Double.isNaN(v)) {
            return Double.NaN;
        }
        double a = Math.abs(v);
        double deg = Math.floor(a);
        // Traced for "45.3000": deg is 45 and minSec is about 30.000 (the 1e-9 keeps a binary
        // 29.9999999 from flooring to 29), so min is 30 and sec is about 0, which gives 45.5°.
        double minSec = (a - deg) * 100;
        double min = Math.floor(minSec + 1e-9);
        double sec = (minSec - min) * 100;
        return Math.signum(v) * Math.toRadians(deg + min / 60 + sec / 3600);
    }
}
