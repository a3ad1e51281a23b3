/*
 * Holds the geometry of one drawing (points, lines, arcs, curves and text labels) together with
 * the bounds of the drawn area. From those bounds it derives where a view is centred and how far
 * back its camera sits. Instances come either from Builder, whose build step substitutes zero for
 * missing bounds and empty lists for missing shape lists, or from the public constructor, which
 * stores its arguments as given. Both routes end in convert, which fills moveX, moveY, moveZ and
 * cameraPositionZ from the final bounds. Shape lists are kept by reference, so later changes to a
 * passed list show up in the model.
 */
package com.solravo.surveyor.optimize.webdata.bean;

import java.util.ArrayList;
import java.util.List;

public class ThreeJsViewModel {

    /**
     * Multiplies the rounded-up extent in convert, enlarging it by a fifth before it becomes the
     * camera distance.
     */
    private static final double SCALE = 1.2;

    /**
     * Floor for cameraPositionZ, so a zero, tiny or negative extent still yields a camera distance
     * of 12.
     */
    private static final double MIN_PZ = 12;

    /**
     * Colour used by every shape constructor and factory that takes no colour argument; the
     * comment on Curve.color describes this value as black.
     */
    private static final String DEFAULT_COLOR = "#000000";

    /**
     * Shape lists as supplied; on the Builder path none of them is null.
     */
    private final List<Point> points;

    private final List<Line> lines;

    private final List<Arc> arcs;

    private final List<Curve> curves;

    private final List<Text> texts;

    /**
     * Returned unchanged by isControls. Builder leaves it false unless controls is called.
     */
    private final boolean controls;

    /**
     * Midpoint of the x bounds, set by convert. The initial zero never survives construction
     * because both constructors call convert.
     */
    private double moveX = 0.0;

    private double moveY = 0.0;

    private double moveZ = 0.0;

    /**
     * Camera distance computed by convert. The starting 10 is always replaced, since both
     * constructors end by calling it.
     */
    private double cameraPositionZ = 10;

    /**
     * Bounds of the drawn area, boxed. After the Builder path none is null, because missing ones
     * become 0.
     */
    private final Double maxX;

    private final Double minX;

    private final Double maxY;

    private final Double minY;

    private final Double maxZ;

    private final Double minZ;

    /**
     * Builder path: each missing bound becomes 0 and each missing list a new empty ArrayList, so
     * convert never unboxes a null and the list getters never return null. Lists that were
     * supplied are kept as the same objects.
     */
    private ThreeJsViewModel(Builder builder) {
        controls = builder.controls;
        maxX = builder.maxX == null ? 0 : builder.maxX;
        minX = builder.minX == null ? 0 : builder.minX;
        maxY = builder.maxY == null ? 0 : builder.maxY;
        minY = builder.minY == null ? 0 : builder.minY;
        maxZ = builder.maxZ == null ? 0 : builder.maxZ;
        minZ = builder.minZ == null ? 0 : builder.minZ;
        points = builder.points == null ? new ArrayList<>() : builder.points;
        lines = builder.lines == null ? new ArrayList<>() : builder.lines;
        arcs = builder.arcs == null ? new ArrayList<>() : builder.arcs;
        curves = builder.curves == null ? new ArrayList<>() : builder.curves;
        texts = builder.texts == null ? new ArrayList<>() : builder.texts;
        // Runs last because it reads every bound assigned above.
        convert();
    }

    /**
     * Stores every argument as given, without the defaults the Builder path applies. convert then
     * unboxes all six bounds, so each must be non-null, and null lists stay null for their
     * getters.
     */
    public ThreeJsViewModel(Double maxX, Double minX, Double maxY, Double minY, Double maxZ,
        Double minZ, List<Point> points, List<Line> lines, List<Arc> arcs, List<Curve> curves,
        List<Text> texts, boolean x2y, boolean controls) {
        this.points = points;
        this.lines = lines;
        this.arcs = arcs;
        this.curves = curves;
        this.texts = texts;

        this.maxX = maxX;
        this.minX = minX;
        this.maxY = maxY;
        this.minY = minY;
        this.maxZ = maxZ;
        this.minZ = minZ;
        this.controls = controls;
        convert();
    }

    /**
     * A single marker at (x, y, z). The shorter constructors default z to 0, size to 1 and colour
     * to DEFAULT_COLOR.
     */
    public static class Point {

        private final Double x;

        private final Double y;

        private final Double z;

        private final Double size;

        private final String color;

        public Point() {
            this(0D, 0D, 0D, 1D, DEFAULT_COLOR);
        }

        public Point(Double x, Double y) {
            this(x, y, 0D, 1D, DEFAULT_COLOR);
        }

        public Point(Double x, Double y, Double z) {
            this(x, y, z, 1D, DEFAULT_COLOR);
        }

        public Point(Double x, Double y, Double z, Double size, String color) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.size = size;
            this.color = color;
        }

        public Double getX() {
            return x;
        }

        public Double getY() {
            return y;
        }

        public Double getZ() {
            return z;
        }

        public Double getSize() {
            return size;
        }

        public String getColor() {
            return color;
        }
    }

    /**
     * A line defined by the BaseModel vertices in list. Size, colour and line type start at 1,
     * DEFAULT_COLOR and SOLID_LINE and can be changed later, while the list reference itself is
     * fixed.
     */
    public static class Line {

        private static final LineType DEFAULT_LINE_TYPE = LineType.SOLID_LINE;

        private final List<BaseModel> list;

        private Double size;

        private String color;

        private LineType lineType;

        /**
         * The only public constructor. Appearance is adjusted afterwards through the setters, as
         * createOneLine does for colour.
         */
        public Line(List<BaseModel> list) {
            this(1D, DEFAULT_COLOR, list, DEFAULT_LINE_TYPE);
        }

        private Line(Double size, String color, List<BaseModel> list, LineType lineType) {
            this.size = size;
            this.color = color;
            this.list = list;
            this.lineType = lineType;
        }

        public List<BaseModel> getList() {
            return list;
        }

        public Double getSize() {
            return size;
        }

        public String getColor() {
            return color;
        }

        public LineType getLineType() {
            return lineType;
        }

        public void setLineType(LineType lineType) {
            this.lineType = lineType;
        }

        public void setSize(Double size) {
            this.size = size;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * Arc centred at (x, y, z) with radius r, from startAngle to endAngle in the direction given
     * by clockwise. Angles are in radians, as the 2π full-circle constructor shows, and colour is
     * the only field that can change after construction.
     */
    public static class Arc {

        private final Double x;

        private final Double y;

        private final Double z;

        private final Double startAngle;

        private final Double endAngle;

        private final Double r;

        private final Boolean clockwise;

        private final Double size;

        private String color;

        /**
         * All geometry is zero, radius included, with clockwise false, size 1 and the default
         * colour.
         */
        public Arc() {
            this(0D, 0D, 0D, 0D, 0D, 0D, false, 1D, DEFAULT_COLOR);
        }

        /**
         * Full circle in the z = 0 plane: startAngle 0, endAngle 2π, clockwise false. createCircle
         * delegates here.
         */
        public Arc(Double x, Double y, Double r) {
            this(x, y, 0D, 0D, Math.PI * 2, r, false, 1D, DEFAULT_COLOR);
        }

        public Arc(Double x, Double y, Double z, Double startAngle, Double endAngle, Double r,
            Boolean clockwise) {
            this(x, y, z, startAngle, endAngle, r, clockwise, 1D, DEFAULT_COLOR);
        }

        public Arc(Double x, Double y, Double z, Double startAngle, Double endAngle, Double r,
            Boolean clockwise, Double size, String color) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.startAngle = startAngle;
            this.endAngle = endAngle;
            this.r = r;
            this.clockwise = clockwise;
            this.size = size;
            this.color = color;
        }

        public Double getX() {
            return x;
        }

        public Double getY() {
            return y;
        }

        public Double getZ() {
            return z;
        }

        public Double getStartAngle() {
            return startAngle;
        }

        public Double getEndAngle() {
            return endAngle;
        }

        public Double getR() {
            return r;
        }

        public Boolean getClockwise() {
            return clockwise;
        }

        public Double getSize() {
            return size;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * A curve through the BaseModel points in list, with size and colour fixed at construction.
     * The no-argument form starts with an empty ArrayList that can still be filled through
     * getList.
     */
    public static class Curve {

        private final List<BaseModel> list;

        private final Double size;

        /**
         * #ffffff代表白色 #000000代表黑色
         */
        private final String color;

        public Curve() {
            this(1D, DEFAULT_COLOR, new ArrayList<>());
        }

        public Curve(List<BaseModel> list) {
            this(1D, DEFAULT_COLOR, list);
        }

        public Curve(Double size, String color, List<BaseModel> list) {
            this.size = size;
            this.color = color;
            this.list = list;
        }

        public Double getSize() {
            return size;
        }

        public String getColor() {
            return color;
        }

        public List<BaseModel> getList() {
            return list;
        }
    }

    /**
     * Label content placed at (x, y, z). The public constructors leave size null and rotateX/Y/Z
     * at 0, so readers of getSize must allow null until setSize is called.
     */
    public static class Text {

        private final Double x;

        private final Double y;

        private final Double z;

        private final String content;

        private Double size;

        private final String color;

        private final Double rotateX;

        private final Double rotateY;

        private final Double rotateZ;

        /**
         * Independent of rotateX/Y/Z and set by no constructor; it stays null until setRotation is
         * called.
         */
        private Double rotation;

        public Text() {
            this(0D, 0D, "");
        }

        public Text(Double x, Double y, String content) {
            this(x, y, 0D, content);
        }

        public Text(Double x, Double y, Double z, String content) {
            this(x, y, z, content, null, DEFAULT_COLOR, 0D, 0D, 0D);
        }

        private Text(Double x, Double y, Double z, String content, Double size, String color,
            Double rotateX, Double rotateY, Double rotateZ) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.content = content;
            this.size = size;
            this.color = color;
            this.rotateX = rotateX;
            this.rotateY = rotateY;
            this.rotateZ = rotateZ;
        }

        public Double getX() {
            return x;
        }

        public Double getY() {
            return y;
        }

        public Double getZ() {
            return z;
        }

        public String getContent() {
            return content;
        }

        public Double getSize() {
            return size;
        }

        public String getColor() {
            return color;
        }

        public Double getRotateX() {
            return rotateX;
        }

        public Double getRotateY() {
            return rotateY;
        }

        public Double getRotateZ() {
            return rotateZ;
        }

        public Double getRotation() {
            return rotation;
        }

        public void setRotation(Double rotation) {
            this.rotation = rotation;
        }

        public void setSize(Double size) {
            this.size = size;
        }
    }

    /**
     * Bare coordinate triple used as a vertex in Line and Curve lists. The two-argument form sets
     * z to 0.
     */
    public static class BaseModel {

        private final Double x;

        private final Double y;

        private final Double z;

        public BaseModel() {
            this(0D, 0D, 0D);
        }

        public BaseModel(Double x, Double y) {
            this(x, y, 0D);
        }

        public BaseModel(Double x, Double y, Double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public Double getX() {
            return x;
        }

        public Double getY() {
            return y;
        }

        public Double getZ() {
            return z;
        }
    }

    /**
     * 创建一条线
     *
     * @param color 线段的颜色。
     * @param pointStart 线段的起点坐标。
     * @param pointEnd 线段的终点坐标。
     * @return 返回创建的线段对象。
     */
    public static Line createOneLine(String color, BaseModel pointStart, BaseModel pointEnd) {
        // The list holds exactly these two vertices, start first. The line keeps size 1 and
        // SOLID_LINE from the Line constructor, and only its colour is replaced.
        List<BaseModel> pointList = new ArrayList<>();
        pointList.add(pointStart);
        pointList.add(pointEnd);
        Line line = new Line(pointList);
        line.setColor(color);
        return line;
    }

    /**
     * 给定点的 x 和 y 坐标，创建一个点对象并返回。
     *
     * @param x 点的 x 坐标。
     * @param y 点的 y 坐标。
     * @return 返回创建的点对象。
     */
    public static Point createPoint(double x, double y) {
        // The doubles are boxed into Double fields; z becomes 0, size 1 and colour DEFAULT_COLOR.
        return new Point(x, y);
    }

    /**
     * 创建一个用于线段的点。
     *
     * @param x 点的 x 坐标。
     * @param y 点的 y 坐标。
     * @return 返回创建的点对象。
     */
    public static BaseModel createLinePoint(double x, double y) {
        // Yields a bare vertex for Line or Curve lists rather than a drawable Point; z is 0.
        return new BaseModel(x, y);
    }

    /**
     * 创建一个文本对象并返回。
     *
     * @param x 文本的 x 坐标。Z坐标为0
     * @param y 文本的 y 坐标。Z坐标为0
     * @param content 文本内容。
     * @return 返回创建的文本对象。
     */
    public static Text createText(double x, double y, String content) {
        // Size and rotation stay null and rotateX/Y/Z stay 0, so a caller wanting a fixed size
        // calls setSize on the result.
        return new Text(x, y, 0D, content);
    }

    /**
     * 创建一个圆，角度范围为 0 到 2π
     *
     * @param x 圆心的 x 坐标。
     * @param y 圆心的 y 坐标。
     * @param r 圆的半径。
     * @return 圆对象
     */
    public static Arc createCircle(double x, double y, double r) {
        // Uses the Arc(x, y, r) constructor, so z is 0, clockwise is false and colour is
        // DEFAULT_COLOR.
        return new Arc(x, y, r);
    }

    /**
     * Collects optional parts before build. Each setter returns nothing, so calls are separate
     * statements rather than a chain. Anything left unset reaches the private constructor as null
     * (or false for controls) and is defaulted there.
     */
    public static class Builder {

        private List<Point> points;

        private List<Line> lines;

        private List<Arc> arcs;

        private List<Curve> curves;

        private List<Text> texts;

        private boolean controls;

        private Double maxX;

        private Double minX;

        private Double maxY;

        private Double minY;

        private Double maxZ;

        private Double minZ;

        public void points(List<Point> points) {
            this.points = points;
        }

        public void lines(List<Line> lines) {
            this.lines = lines;
        }

        public void arcs(List<Arc> arcs) {
            this.arcs = arcs;
        }

        public void curves(List<Curve> curves) {
            this.curves = curves;
        }

        public void texts(List<Text> texts) {
            this.texts = texts;
        }

        /**
         * Sets all four x/y bounds in one call; any null among them becomes 0 at build time.
         */
        public void xyLimit(Double maxX, Double minX, Double maxY, Double minY) {
            this.maxX = maxX;
            this.minX = minX;
            this.maxY = maxY;
            this.minY = minY;
        }

        public void zLimit(Double maxZ, Double minZ) {
            this.maxZ = maxZ;
            this.minZ = minZ;
        }

        public void controls(boolean controls) {
            this.controls = controls;
        }

        /**
         * Each call creates a new model, but lists set on the builder are shared by reference
         * among all models built from it.
         */
        public ThreeJsViewModel build() {
            return new ThreeJsViewModel(this);
        }
    }


    /**
     * Centres the view on the midpoint of the x and y bounds and keeps z at 0. The camera distance
     * is the larger of a fifth of the x extent and the full y extent, rounded up, times SCALE, and
     * never below MIN_PZ. Example: x from 0 to 100 and y from 0 to 30 give moveX 50, moveY 15 and
     * max(20, 30) = 30, so the camera sits at about 36. All-zero bounds give 12. The bounds are
     * final, so calling this again yields the same values.
     */
    public void convert() {
        double difX = maxX - minX;
        double difY = maxY - minY;
        // minX + difX / 2 is the midpoint. With min above max the extent is negative, but this is
        // still the midpoint of the two values.
        moveX = minX + difX / 2;
        moveY = minY + difY / 2;
        moveZ = 0.0;
        // The ceiling is taken before scaling, so the result need not be whole: an extent of 11
        // gives about 13.2. Negative extents scale to a negative number, and MIN_PZ wins.
        cameraPositionZ = Math.max(Math.ceil(Math.max(difX / 5, difY)) * SCALE, MIN_PZ);
    }

    public boolean isControls() {
        return controls;
    }

    public double getMoveX() {
        return moveX;
    }

    public double getMoveY() {
        return moveY;
    }

    public double getMoveZ() {
        return moveZ;
    }

    public double getCameraPositionZ() {
        return cameraPositionZ;
    }

    /**
     * Bounds are returned as stored; on the Builder path missing ones read as 0, not null.
     */
    public Double getMaxX() {
        return maxX;
    }

    public Double getMinX() {
        return minX;
    }

    public Double getMaxY() {
        return maxY;
    }

    public Double getMinY() {
        return minY;
    }

    public Double getMaxZ() {
        return maxZ;
    }

    public Double getMinZ() {
        return minZ;
    }

    /**
     * This is the list the model holds, so adding to it changes what the model carries.
     */
    public List<Point> getPoints() {
        return points;
    }

    public List<Line> getLines() {
        return lines;
    }

    public List<Arc> getArcs() {
        return arcs;
    }

    public List<Curve> getCurves() {
        return curves;
    }

    public List<Text> getTexts() {
        return texts;
    }
}
