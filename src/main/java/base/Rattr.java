/*
 * Exposes each of three theme attribute ids through a static accessor that reads the matching
 * R.attr field on every call.
 */
package base;

import cn.fenralio.surveyor.R;

/**
 * Resource ids of the library's theme attributes, one method per name: Rattr.x() is R.attr.x.
 */
public final class Rattr {
    private Rattr() {
    }

    public static int colorAccent() {
        return R.attr.colorAccent;
    }

    public static int colorPrimary() {
        return R.attr.colorPrimary;
    }

    public static int colorPrimaryDark() {
        return R.attr.colorPrimaryDark;
    }
}
