/*
 * Names the widening reading of a Transition: the inherited value is the metres added to the
 * default width, and the inherited type picks the blend.
 */
package cn.fenralio.surveyor.model.base;

/** Widening change point: from K on, the widening added to the plate's default width moves toward {@link #getWiden()}. */
public class WidenChange extends Transition {
    WidenChange(double k, double widen, int widenType) {
        super(k, widen, widenType);
    }

    /** Widening (m) added to the plate's default width. */
    public double getWiden() {
        return value;
    }

    /** Transition type: 1 linear, 3 cubic, 4 high-order parabola. */
    public int getWidenType() {
        return type;
    }
}
