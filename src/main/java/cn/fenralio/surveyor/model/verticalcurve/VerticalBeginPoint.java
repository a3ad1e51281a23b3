/*
 * Marks the first element of a vertical profile. It adds no data beyond the begin-point flag, and
 * its cast helper lets a caller test the kind and narrow the type in one step.
 */
package cn.fenralio.surveyor.model.verticalcurve;

/** The first point of the profile. */
public class VerticalBeginPoint extends VerticalElement {
    public VerticalBeginPoint(double k, double height) {
        super(k, height);
    }

    /** The element typed, or null when it is another kind. */
    public static VerticalBeginPoint dynamic_cast(VerticalElement e) {
        return e instanceof VerticalBeginPoint ? (VerticalBeginPoint) e : null;
    }

    @Override
    public boolean isBeginPoint() {
        return true;
    }
}
