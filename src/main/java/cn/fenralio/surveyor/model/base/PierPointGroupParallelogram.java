/*
 * Only fixes the kind to TYPE_PARALLELOGRAM. The second side follows from B and the include angle:
 * for example, B = 2 at π/6 gives 2 / 0.5 = 4. dynamic_cast gives null for any other group.
 */
package cn.fenralio.surveyor.model.base;

/** Parallelogram with sides A and B / sin(include angle). */
public class PierPointGroupParallelogram extends PierPointGroupBase {

    public PierPointGroupParallelogram(String id, double a, double b, double includeAngle, int heightCalculateType,
                                       double heightDifference) {
        super(TYPE_PARALLELOGRAM, id, a, b, includeAngle, heightCalculateType, heightDifference);
    }

    public static PierPointGroupParallelogram dynamic_cast(PierPointGroupBase group) {
        return group instanceof PierPointGroupParallelogram ? (PierPointGroupParallelogram) group : null;
    }
}
