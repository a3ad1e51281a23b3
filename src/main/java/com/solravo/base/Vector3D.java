/*
 * Every operation returns a new vector and leaves both operands unchanged, so an instance can be
 * shared. cross follows the right-hand rule in x, y, z order, so north (1, 0, 0) crossed with east
 * (0, 1, 0) gives (0, 0, 1), which points up.
 */
package com.solravo.base;

/** An immutable 3-D vector or point: X north, Y east, Z up. */
public class Vector3D {
    private final double x;
    private final double y;
    private final double z;

    public Vector3D(double x, double y, double z) {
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

    public Vector3D add(Vector3D o) {
        return new Vector3D(x + o.x, y + o.y, z + o.z);
    }

    public Vector3D subtract(Vector3D o) {
        return new Vector3D(x - o.x, y - o.y, z - o.z);
    }

    public Vector3D multiply(double k) {
        return new Vector3D(x * k, y * k, z * k);
    }

    public double dot(Vector3D o) {
        return x * o.x + y * o.y + z * o.z;
    }

    public Vector3D cross(Vector3D o) {
        return new Vector3D(y * o.z - z * o.y, z * o.x - x * o.z, x * o.y - y * o.x);
    }

    public double length() {
        return Math.sqrt(dot(this));
    }

    /** This vector scaled to length 1 (unchanged when it has length 0). */
    public Vector3D normalize() {
        double l = length();
        // A zero vector is returned as it is, because dividing by its zero length would give NaN
        // components.
        return l == 0 ? this : multiply(1 / l);
    }
}
