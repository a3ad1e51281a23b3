/*
 * Holds one immutable change point shared by superelevation and widening: its chainage, target
 * value and transition type, with value and type read directly by TransitionArray's interpolation.
 */
package cn.fenralio.surveyor.model.base;

/** A change point of a plate: from chainage K on, a value reached through a transition of some type. */
abstract class Transition {
    private final double k;
    final double value;
    final int type;

    Transition(double k, double value, int type) {
        this.k = k;
        this.value = value;
        this.type = type;
    }

    /** Continuous chainage (m). */
    public double getK() {
        return k;
    }
}
