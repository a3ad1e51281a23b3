/*
 * Immutable base shared by every version-2 point group. A subclass constructor passes its fixed
 * kind code together with the common sizes, angle and height settings. Readers switch on getType()
 * or the isXxx() tests, then narrow with the subclass's dynamic_cast to reach the kind-specific
 * fields.
 */
package cn.fenralio.surveyor.model.base;

/**
 * A group of points of a version-2 pier template, in the group's own frame (centre at the origin). Sizes A and B and
 * the include angle (radians, π/2 = square) are shared by every kind; the subclasses add what their kind needs.
 */
public class PierPointGroupBase {
    /**
     * Kind codes kept in type. Each subclass passes exactly one of them to super, so for any group
     * built through a subclass the isXxx() test and that subclass's dynamic_cast agree.
     */
    public static final int TYPE_PARALLELOGRAM = 0;
    public static final int TYPE_RECTANGLE = 1;
    public static final int TYPE_CIRCLE_SIDE = 2;
    public static final int TYPE_CIRCLE_CORNER = 3;
    public static final int TYPE_CIRCLE = 4;
    public static final int TYPE_BLOCKS = 5;
    public static final int TYPE_CUSTOM = 6;

    /** Height of every point from the road at the pier centre. */
    public static final int HEIGHT_TYPE_ALL_HOR = 0;
    /** Height from the road at the pier's K and the point's own offset. */
    public static final int HEIGHT_TYPE_VER_HOR = 1;
    /** Height from the road at the point's own K and offset. */
    public static final int HEIGHT_TYPE_CONSIDER_HOR_VER = 2;
    /** The height difference is the height itself. */
    public static final int HEIGHT_TYPE_MANUAL = 3;

    private final int type;
    private final String id;
    private final double a;
    private final double b;
    private final double includeAngle;
    /**
     * One of the HEIGHT_TYPE codes, stored as given; no check rejects other ints.
     */
    private final int heightCalculateType;
    private final double heightDifference;

    /**
     * Protected, so groups come only from the subclasses or this package, which keeps type in step
     * with the runtime class. No argument is checked; a custom group passes 0 for a and b.
     */
    protected PierPointGroupBase(int type, String id, double a, double b, double includeAngle, int heightCalculateType,
                                 double heightDifference) {
        this.type = type;
        this.id = id;
        this.a = a;
        this.b = b;
        this.includeAngle = includeAngle;
        this.heightCalculateType = heightCalculateType;
        this.heightDifference = heightDifference;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public double getA() {
        return a;
    }

    public double getB() {
        return b;
    }

    public double getIncludeAngle() {
        return includeAngle;
    }

    public int getHeightCalculateType() {
        return heightCalculateType;
    }

    public double getHeightDifference() {
        return heightDifference;
    }

    public boolean isParallelogram() {
        return type == TYPE_PARALLELOGRAM;
    }

    public boolean isRectangle() {
        return type == TYPE_RECTANGLE;
    }

    public boolean isCircleSide() {
        return type == TYPE_CIRCLE_SIDE;
    }

    public boolean isCircleCorner() {
        return type == TYPE_CIRCLE_CORNER;
    }

    public boolean isCircle() {
        return type == TYPE_CIRCLE;
    }

    public boolean isBlocks() {
        return type == TYPE_BLOCKS;
    }

    public boolean isCustom() {
        return type == TYPE_CUSTOM;
    }
}
