/*
 * Holds plane coordinates and an optional height; the no-argument constructor leaves all three at
 * 0. Only Z can be changed after construction.
 */
package cn.fenralio.surveyor.model.base;

/** A plane point: X north, Y east, Z height. */
public class BasePoint {
    protected double x;
    protected double y;
    protected double z;

    public BasePoint() {
    }

    public BasePoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public BasePoint(double x, double y, double z) {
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

    public void setZ(double z) {
        this.z = z;
    }

    /** True for a named {@link Point}. */
    public boolean isPoint() {
        // The base class always answers false.
        return false;
    }
}
