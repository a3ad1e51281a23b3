/*
 * Needs no field beyond the base, since the half-circle ends follow from A and B alone. The
 * subclass only fixes the kind to TYPE_CIRCLE_SIDE and supplies dynamic_cast, which gives null for
 * any other group.
 */
package cn.fenralio.surveyor.model.base;

/** A by B outline whose two B-long ends are half circles. */
public class PierPointGroupCircleSide extends PierPointGroupBase {

    public PierPointGroupCircleSide(String id, double a, double b, double includeAngle, int heightCalculateType,
                                    double heightDifference) {
        super(TYPE_CIRCLE_SIDE, id, a, b, includeAngle, heightCalculateType, heightDifference);
    }

    public static PierPointGroupCircleSide dynamic_cast(PierPointGroupBase group) {
        return group instanceof PierPointGroupCircleSide ? (PierPointGroupCircleSide) group : null;
    }
}
