/*
 * Stand-in for the blankj utilcode helpers the code imports under this package (not served under this name):
 * called members only, done with Android's own APIs.
 */
package blankj.utilcode.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
