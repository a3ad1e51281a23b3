/*
 * Names the superelevation reading of a Transition: the inherited value is the target cross slope,
 * and the inherited type picks how that slope is reached.
 */
package cn.fenralio.surveyor.model.base;

/** Superelevation change point: from K on, the plate's cross slope moves toward {@link #getSlope()}. */
public class SuperChange extends Transition {
    SuperChange(double k, double slope, int superType) {
        super(k, slope, superType);
    }

    /** Cross slope as a fraction (0.02 = 2 %), positive rising away from the centreline. */
    public double getSlope() {
        return value;
    }

    /** Transition type: 1 linear, 3 cubic. */
    public int getSuperType() {
        return type;
    }
}
