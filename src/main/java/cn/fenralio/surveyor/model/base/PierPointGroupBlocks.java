/*
 * Adds the middle gap, the two pitches and the row and column counts to the shared A, B and angle.
 * The kind is always TYPE_BLOCKS.
 */
package cn.fenralio.surveyor.model.base;

/** Grid of A by B blocks: C the middle gap, D the column pitch, E the row pitch. */
public class PierPointGroupBlocks extends PierPointGroupBase {
    private final double c;
    private final double d;
    private final double e;
    /**
     * The counts are stored as given; zero or negative values are not rejected here.
     */
    private final int rowSize;
    private final int columnSize;

    public PierPointGroupBlocks(String id, double a, double b, double c, double d, double e, int rowSize, int columnSize,
                                double includeAngle, int heightCalculateType, double heightDifference) {
        super(TYPE_BLOCKS, id, a, b, includeAngle, heightCalculateType, heightDifference);
        this.c = c;
        this.d = d;
        this.e = e;
        this.rowSize = rowSize;
        this.columnSize = columnSize;
    }

    /**
     * Narrows a group to this kind. It returns null when the group is another kind, or is null
     * since instanceof is false for null, so callers test the result before use.
     */
    public static PierPointGroupBlocks dynamic_cast(PierPointGroupBase group) {
        return group instanceof PierPointGroupBlocks ? (PierPointGroupBlocks) group : null;
    }

    public double getC() {
        return c;
    }

    public double getD() {
        return d;
    }

    public double getE() {
        return e;
    }

    public int getRowSize() {
        return rowSize;
    }

    public int getColumnSize() {
        return columnSize;
    }
}
