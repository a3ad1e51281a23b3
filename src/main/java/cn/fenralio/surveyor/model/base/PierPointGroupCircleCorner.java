/*
 * Adds one corner radius to the base sizes. The kind is always TYPE_CIRCLE_CORNER, and
 * dynamic_cast yields null for any other group.
 */
package cn.fenralio.surveyor.model.base;

/** A by B rectangle with corners rounded to a radius. */
public class PierPointGroupCircleCorner extends PierPointGroupBase {
    /**
     * Stored as given; nothing checks it against half of A or B.
     */
    private final double radius;

    public PierPointGroupCircleCorner(String id, double a, double b, double radius, double includeAngle,
                                      int heightCalculateType, double heightDifference) {
        super(TYPE_CIRCLE_CORNER, id, a, b, includeAngle, heightCalculateType, heightDifference);
        this.radius = radius;
    }

    public static PierPointGroupCircleCorner dynamic_cast(PierPointGroupBase group) {
        return group instanceof PierPointGroupCircleCorner ? (PierPointGroupCircleCorner) group : null;
    }

    public double getRadius() {
        return radius;
    }
}
