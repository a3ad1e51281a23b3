/*
 * Marks the last element of a profile. It carries only the end-point flag, and its cast helper
 * tests the kind and narrows the type in one step; the array appends one through addEndPoint.
 */
package cn.fenralio.surveyor.model.verticalcurve;

/** The last point of the profile. */
public class VerticalEndPoint extends VerticalElement {
    public VerticalEndPoint(double k, double height) {
        super(k, height);
    }

    /** The element typed, or null when it is another kind. */
    public static VerticalEndPoint dynamic_cast(VerticalElement e) {
        return e instanceof VerticalEndPoint ? (VerticalEndPoint) e : null;
    }

    @Override
    public boolean isEndPoint() {
        return true;
    }
}
