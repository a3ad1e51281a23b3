/*
 * Wraps a caller-owned PierPointArray under a name. A and B are passed to the base as 0, so getA()
 * and getB() read 0 while the points carry their own offsets.
 */
package cn.fenralio.surveyor.model.base;

/** Named group of free points (columns and corners). */
public class PierPointGroupCustom extends PierPointGroupBase {
    private final String name;
    private final PierPointArray pierPointArray;

    public PierPointGroupCustom(String id, String name, double includeAngle, int heightCalculateType,
                                double heightDifference, PierPointArray pierPointArray) {
        super(TYPE_CUSTOM, id, 0, 0, includeAngle, heightCalculateType, heightDifference);
        this.name = name;
        this.pierPointArray = pierPointArray;
    }

    public static PierPointGroupCustom dynamic_cast(PierPointGroupBase group) {
        return group instanceof PierPointGroupCustom ? (PierPointGroupCustom) group : null;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the very array passed at construction, so edits made through it change this group.
     */
    public PierPointArray pierPointArray() {
        return pierPointArray;
    }
}
