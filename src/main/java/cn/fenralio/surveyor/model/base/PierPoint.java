/*
 * Immutable record of one template point: every field is set once in the constructor and read back
 * through getters. A changed point therefore means a new PierPoint in its PierPointArray.
 */
package cn.fenralio.surveyor.model.base;

/**
 * One point of a pier template: Y offset along the pier axis, X offset across it (how X is laid out depends on the
 * template's layout method), a diameter for columns and studs, and a point type.
 */
public class PierPoint {
    /**
     * Point-type codes held in pointType. The constructor accepts any int and checks none against
     * this set.
     */
    public static final int TYPE_POINT_COLUMN = 0;
    public static final int TYPE_POINT_CORNER = 1;
    public static final int TYPE_POINT_TIE_BEAM = 2;
    public static final int TYPE_POINT_PIER_STUD = 3;
    public static final int TYPE_POINT_PIER_BODY = 4;
    public static final int TYPE_POINT_BENT_CAP = 5;
    public static final int TYPE_POINT_TRAY = 6;
    public static final int TYPE_POINT_CUSHION = 7;
    public static final int TYPE_POINT_SUPPORT = 8;

    private final String name;
    private final double xOffset;
    private final double yOffset;
    private final double diameter;
    private final int pointType;

    public PierPoint(String name, double xOffset, double yOffset, double diameter, int pointType) {
        this.name = name;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.diameter = diameter;
        this.pointType = pointType;
    }

    public String getName() {
        return name;
    }

    public double getXOffset() {
        return xOffset;
    }

    public double getYOffset() {
        return yOffset;
    }

    public double getDiameter() {
        return diameter;
    }

    public int getPointType() {
        return pointType;
    }
}
