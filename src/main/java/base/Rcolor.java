/*
 * Exposes each of three colour ids through a static accessor that reads the matching R.color
 * field; the class holds no state and has no usable constructor.
 */
package base;

import cn.fenralio.surveyor.R;

/**
 * Resource ids of the library's colours, one method per name: Rcolor.x() is R.color.x.
 */
public final class Rcolor {
    private Rcolor() {
    }

    public static int nliveo_green_colorPrimary() {
        return R.color.nliveo_green_colorPrimary;
    }

    public static int nliveo_orange_colorPrimary() {
        return R.color.nliveo_orange_colorPrimary;
    }

    public static int nliveo_red_colorPrimary() {
        return R.color.nliveo_red_colorPrimary;
    }
}
