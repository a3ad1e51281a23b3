/*
 * Only fixes the kind to TYPE_RECTANGLE on the base's A, B, angle and height settings.
 * dynamic_cast gives null for any other kind of group, so callers check before use.
 */
package cn.fenralio.surveyor.model.base;

/** Rectangle A (along the group's y) by B (along its x). */
public class PierPointGroupRectangle extends PierPointGroupBase {

    public PierPointGroupRectangle(String id, double a, double b, double includeAngle, int heightCalculateType,
                                   double heightDifference) {
        super(TYPE_RECTANGLE, id, a, b, includeAngle, heightCalculateType, heightDifference);
    }

    public static PierPointGroupRectangle dynamic_cast(PierPointGroupBase group) {
        return group instanceof PierPointGroupRectangle ? (PierPointGroupRectangle) group : null;
    }
}
