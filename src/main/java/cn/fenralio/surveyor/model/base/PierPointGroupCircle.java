/*
 * Describes a pile grid: A and B (column and row spacing) from the base, plus the sort type, pile
 * radius and grid counts. The kind is always TYPE_CIRCLE.
 */
package cn.fenralio.surveyor.model.base;

/** Grid of circles (piles): A between columns, B between rows, uniform or staggered (梅花). */
public class PierPointGroupCircle extends PierPointGroupBase {
    /**
     * Values for sortType: 0 lays every row the same, 1 staggers them. The constructor takes any
     * int without checking it.
     */
    public static final int SORT_TYPE_UNIFORM = 0;
    public static final int SORT_TYPE_MH = 1;

    private final int sortType;
    private final double radius;
    private final int rowSize;
    private final int columnSize;

    public PierPointGroupCircle(String id, double a, double b, int sortType, double radius, int rowSize, int columnSize,
                                double includeAngle, int heightCalculateType, double heightDifference) {
        super(TYPE_CIRCLE, id, a, b, includeAngle, heightCalculateType, heightDifference);
        this.sortType = sortType;
        this.radius = radius;
        this.rowSize = rowSize;
        this.columnSize = columnSize;
    }

    /**
     * Returns null when the group is not a circle grid, or is null, so test the result before use.
     */
    public static PierPointGroupCircle dynamic_cast(PierPointGroupBase group) {
        return group instanceof PierPointGroupCircle ? (PierPointGroupCircle) group : null;
    }

    public int getSortType() {
        return sortType;
    }

    public double getRadius() {
        return radius;
    }

    public int getRowSize() {
        return rowSize;
    }

    public int getColumnSize() {
        return columnSize;
    }
}
