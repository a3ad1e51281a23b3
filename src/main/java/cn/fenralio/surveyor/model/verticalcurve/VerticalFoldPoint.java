/*
 * Marks a grade change where the two grade lines meet at a sharp point. It has no curve span, so
 * the array's heights and slopes near it follow the straight lines on either side.
 */
package cn.fenralio.surveyor.model.verticalcurve;

/** A grade change with no vertical curve. */
public class VerticalFoldPoint extends VerticalElement {
    public VerticalFoldPoint(double k, double height) {
        super(k, height);
    }

    /** The element typed, or null when it is another kind. */
    public static VerticalFoldPoint dynamic_cast(VerticalElement e) {
        return e instanceof VerticalFoldPoint ? (VerticalFoldPoint) e : null;
    }

    @Override
    public boolean isFoldPoint() {
        return true;
    }
}
