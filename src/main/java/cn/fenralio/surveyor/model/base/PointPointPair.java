/*
 * Holds two endpoints and two labels, each set independently. Every setPoint call replaces the
 * point with a fresh BasePoint, or with a Point whose code and time are empty. The labels default
 * to empty strings, whatever names the points carry.
 */
package cn.fenralio.surveyor.model.base;

/** Two points with names; either point may be null until set. */
public class PointPointPair {
    private BasePoint point1;
    private BasePoint point2;
    private String name1 = "";
    private String name2 = "";

    /**
     * May be a plain BasePoint or a Point, depending on which setter ran last; Point.dynamic_cast
     * tells them apart.
     */
    public BasePoint getPoint1() {
        return point1;
    }

    public BasePoint getPoint2() {
        return point2;
    }

    public void setPoint1(double x, double y, double z) {
        point1 = new BasePoint(x, y, z);
    }

    public void setPoint2(double x, double y, double z) {
        point2 = new BasePoint(x, y, z);
    }

    public void setPoint1(int category, String name, double x, double y, double z, String remarks) {
        point1 = new Point(category, name, "", x, y, z, remarks, "");
    }

    public void setPoint2(int category, String name, double x, double y, double z, String remarks) {
        point2 = new Point(category, name, "", x, y, z, remarks, "");
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }
}
