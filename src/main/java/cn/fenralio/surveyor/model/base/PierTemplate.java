/*
 * A version-1 template pairs a fixed angle and layout method with a point list. The list starts
 * empty and grows through getPierPoints().add(...). Only the id can change after construction.
 */
package cn.fenralio.surveyor.model.base;

/** Version-1 pier template: its points and how they are laid out; the angle is a DMS double (dd.mmss). */
public class PierTemplate {
    /** 正做: X offset square to the (skewed) pier axis. */
    public static final int LAYOUT_ZHENGZUO = 0;
    /** 斜交垂距: X offset is the perpendicular distance from the pier axis, laid along the road tangent. */
    public static final int LAYOUT_XIEJIAO_CHUIJU = 1;

    private String id;
    private final String name;
    /**
     * DMS packed in a double, for example 45.3000 reads as 45°30'00"; it is not radians, so it
     * needs converting before any trigonometry.
     */
    private final double angleDms;
    /**
     * One of the LAYOUT_ codes, stored as given.
     */
    private final int layoutMethod;
    private final PierPointArray pierPoints = new PierPointArray();

    public PierTemplate(String id, String name, double angleDms, int layoutMethod) {
        this.id = id;
        this.name = name;
        this.angleDms = angleDms;
        this.layoutMethod = layoutMethod;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public double getAngleDms() {
        return angleDms;
    }

    public int getLayoutMethod() {
        return layoutMethod;
    }

    public PierPointArray getPierPoints() {
        return pierPoints;
    }
}
