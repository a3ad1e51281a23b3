/*
 * Immutable X, Y, Z holder that the coordlib transforms and CoordUtil read through getters; the
 * transforms hand back new instances rather than changing one.
 */
package com.solravo.coordlib.model;

/**
 * A point given by X (north), Y (east) and Z (height). A 2-D coordinate has Z = 0.
 */
public class Coordinate {
    private final double x;
    private final double y;
    private final double z;

    public Coordinate(double x, double y) {
        this(x, y, 0);
    }

    public Coordinate(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
