package com.solravo.utils;

/** String helpers. */
public final class StringUtil {
    private StringUtil() {
    }

    /** Null, empty or only blanks, full-width spaces among them. */
    public static boolean isEmpty(String s) {
        return s == null || s.replace('\u3000', ' ').trim().isEmpty();
    }

    /** Equal text, with null equal only to null. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The number in the text, or 0 when it is empty or not a number. */
    public static double parse2Double(String s) {
        if (isEmpty(s)) {
            return 0;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The integer in the text, or {@code defaultValue} when it is empty or not an integer. */
    public static int parse2Int(String s, int defaultValue) {
        if (isEmpty(s)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
