/*
 * Holds one factory per group kind. Each addXxx passes its arguments to the matching
 * PierPointGroup subclass constructor and appends the result, so the list holds mixed kinds.
 * Callers tell the kinds apart with getType(), the isXxx() tests or each subclass's dynamic_cast.
 * Unlike the other lists here, these methods return nothing, so a new group is reached only
 * through the list.
 */
package cn.fenralio.surveyor.model.base;

/** Live list of a version-2 template's point groups. */
public class PierPointGroupArray extends ModelList<PierPointGroupBase> {

    public void addBlock(String id, double a, double b, double c, double d, double e, int rowSize, int columnSize,
                         double includeAngle, int heightType, double heightDifference) {
        append(new PierPointGroupBlocks(id, a, b, c, d, e, rowSize, columnSize, includeAngle, heightType,
                heightDifference));
    }

    /**
     * The argument order differs from addBlock: sortType and radius come before the row and column
     * counts, and heightType is passed on as the group's heightCalculateType.
     */
    public void addCircle(String id, double a, double b, int sortType, double radius, int rowSize, int columnSize,
                          double includeAngle, int heightType, double heightDifference) {
        append(new PierPointGroupCircle(id, a, b, sortType, radius, rowSize, columnSize, includeAngle, heightType,
                heightDifference));
    }

    public void addCircleCorner(String id, double a, double b, double radius, double includeAngle, int heightType,
                                double heightDifference) {
        append(new PierPointGroupCircleCorner(id, a, b, radius, includeAngle, heightType, heightDifference));
    }

    public void addCircleSide(String id, double a, double b, double includeAngle, int heightType,
                              double heightDifference) {
        append(new PierPointGroupCircleSide(id, a, b, includeAngle, heightType, heightDifference));
    }

    public void addRectangle(String id, double a, double b, double includeAngle, int heightType,
                             double heightDifference) {
        append(new PierPointGroupRectangle(id, a, b, includeAngle, heightType, heightDifference));
    }

    public void addParallelogram(String id, double a, double b, double includeAngle, int heightType,
                                 double heightDifference) {
        append(new PierPointGroupParallelogram(id, a, b, includeAngle, heightType, heightDifference));
    }

    /**
     * The point array is stored in the group as passed, not copied, so points added to it later
     * show through the group.
     */
    public void addCustom(String id, String name, double includeAngle, int heightType, double heightDifference,
                          PierPointArray pierPointArray) {
        append(new PierPointGroupCustom(id, name, includeAngle, heightType, heightDifference, pierPointArray));
    }
}
