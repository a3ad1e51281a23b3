/*
 * Holds one static helper that measures horizontal distance with Math.hypot, which avoids overflow
 * in the squared differences.
 */
package com.solravo.coordlib.util;

import com.solravo.coordlib.model.Coordinate;

public final class CoordUtil {

    private CoordUtil() {
    }

    /** Plane distance between two coordinates (Z ignored). */
    public static double getDistance2D(Coordinate a, Coordinate b) {
        return Math.hypot(b.getX() - a.getX(), b.getY() - a.getY());
    }
}
