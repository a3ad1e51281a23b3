/*
 * An immutable BasePoint that adds a category, name, code, remarks and a time string. isPoint()
 * answers true here, and dynamic_cast narrows a BasePoint to this class, giving null for plain
 * BasePoints or null.
 */
package cn.fenralio.surveyor.model.base;

/** A named survey point (control point, recorded point, ...). */
public class Point extends BasePoint {
    /**
     * Category codes. The constructor accepts any int without checking it against these.
     */
    public static final int RECORD = 0;
    public static final int CONTROL = 1;

    private final int category;
    private final String name;
    private final String code;
    private final String remarks;
    private final String time;

    public Point(int category, String name, String code, double x, double y, double z, String remarks, String time) {
        super(x, y, z);
        this.category = category;
        this.name = name;
        this.code = code;
        this.remarks = remarks;
        this.time = time;
    }

    public static Point dynamic_cast(BasePoint p) {
        return p instanceof Point ? (Point) p : null;
    }

    @Override
    public boolean isPoint() {
        return true;
    }

    public int getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getTime() {
        return time;
    }
}
