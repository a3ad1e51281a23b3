/*
 * Describes a 3D scene for display: points, polylines, arcs, curves and text labels, together with
 * axis bounds, and derives from the X/Y bounds a view center (moveX, moveY) and a camera height.
 * Data arrives through either the Builder or the public constructor, and both end by calling
 * convert(), which fills the derived fields before any getter is used. The Builder path turns null
 * bounds into 0 and null lists into empty lists, while the public constructor keeps whatever it is
 * given. The nested shape classes are plain holders, and the static factories build the common
 * shapes with default size and color.
 */
package com.solravo.surveyor.optimize.webdata.bean;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ThreeJsViewModelV2 {
    /**
     * Multiplier applied in convert() to the rounded-up span to get the camera height.
     */
    private static final double SCALE = 1.2;
    /**
     * Floor for cameraPositionZ, so even a zero-size or tiny area puts the camera at 12.
     */
    private static final double MIN_PZ = 12;
    /**
     * Hex RGB string used as the color whenever a shape is built without one.
     */
    private static final String DEFAULT_COLOR = "#000000";
    //中心位置
    private double moveX = 0d;
    private double moveY = 0d;
    private double moveZ = 0d;
    /**
     * The initial 10 is never observable after construction, because both constructors run
     * convert(), which yields at least MIN_PZ.
     */
    private double cameraPositionZ = 10d;//相机高度

    private final boolean controls;//可以使用鼠标操作
    /**
     * Through the Builder these are never null (missing limits become 0); through the public
     * constructor they are stored exactly as passed.
     */
    private final Double maxX;
    private final Double minX;
    private final Double maxY;
    private final Double minY;
    private final Double maxZ;
    private final Double minZ;
    /**
     * The lists are stored by reference, not copied, so later edits by the caller to the same list
     * objects show through the getters.
     */
    private final List<Point> points;
    private final List<Line> lines;
    private final List<Arc> arcs;
    private final List<Curve> curves;
    private final List<Text> texts;

    /**
     * Applies defaults before convert() so the unboxing there cannot see null; with no xyLimit
     * call the center is (0, 0) and the camera height is 12.
     */
    private ThreeJsViewModelV2(Builder builder) {
        controls = builder.controls;
        maxX = builder.maxX == null ? 0d : builder.maxX;
        minX = builder.minX == null ? 0d : builder.minX;
        maxY = builder.maxY == null ? 0d : builder.maxY;
        minY = builder.minY == null ? 0d : builder.minY;
        maxZ = builder.maxZ == null ? 0d : builder.maxZ;
        minZ = builder.minZ == null ? 0d : builder.minZ;
        points = builder.points == null ? new ArrayList<>() : builder.points;
        lines = builder.lines == null ? new ArrayList<>() : builder.lines;
        arcs = builder.arcs == null ? new ArrayList<>() : builder.arcs;
        curves = builder.curves == null ? new ArrayList<>() : builder.curves;
        texts = builder.texts == null ? new ArrayList<>() : builder.texts;
        convert();
    }

    /**
     * Stores every argument as given, so maxX, minX, maxY and minY must be non-null: convert()
     * unboxes them and would throw NullPointerException. The Z bounds are not read by convert().
     */
    public ThreeJsViewModelV2(Double maxX, Double minX, Double maxY, Double minY, Double maxZ, Double minZ, List<Point> points, List<Line> lines, List<Arc> arcs, List<Curve> curves, List<Text> texts, boolean x2y, boolean controls) {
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
     * A single marked position; the shorter constructors fill z with 0, size with 1 and the color
     * with DEFAULT_COLOR.
     */
    public static class Point {
        @NotNull
        private final String id;
        private final Double x;
        private final Double y;
        private final Double z;
        private final Double size;
        private final String color;

        public Point(@NotNull String id) {
            this(id, 0d, 0d, 0d, 1d, DEFAULT_COLOR);
        }

        public Point(@NotNull String id, Double x, Double y) {
            this(id, x, y, 0d, 1d, DEFAULT_COLOR);
        }

        public Point(@NotNull String id, Double x, Double y, Double z) {
            this(id, x, y, z, 1d, DEFAULT_COLOR);
        }

        public Point(@NotNull String id, Double x, Double y, Double z, Double size, String color) {
            this.id = id;
            this.x = x;
            this.y = y;
            this.z = z;
            this.size = size;
            this.color = color;
        }

        @NonNull
        public String getId() {
            return id;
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
     * A polyline through the ordered vertices in list. Unlike the other shapes, its size, color
     * and line type can be changed after construction.
     */
    public static class Line {
        //默认线型
        private static final LineType DEFAULT_LINE_TYPE = LineType.SOLID_LINE;
        @NotNull
        private final String id;
        /**
         * Not final, so setLineType can replace the value chosen at construction.
         */
        private LineType lineType;

        private Double size;
        private String color;
        private final List<BaseModel> list;

        public Line(@NotNull String id, List<BaseModel> list) {
            this(id, 1d, DEFAULT_COLOR, list, DEFAULT_LINE_TYPE);
        }

        public Line(@NotNull String id, List<BaseModel> list, LineType lineType) {
            this(id, 1d, DEFAULT_COLOR, list, lineType);
        }

        /**
         * Both public constructors route here with size 1 and DEFAULT_COLOR, so a different size
         * or color can only come from setSize or setColor afterwards.
         */
        private Line(@NotNull String id, Double size, String color, List<BaseModel> list, LineType lineType) {
            this.id = id;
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

        @NonNull
        public String getId() {
            return id;
        }
    }

    /**
     * A circular arc centered at (x, y, z) with radius r, running from startAngle to endAngle in
     * the direction given by clockwise.
     */
    public static class Arc {
        @NotNull
        private final String id;

        private final Double x;
        private final Double y;
        private final Double z;
        private final Double startAngle;
        // 弧度
        private final Double endAngle;
        //半径
        private final Double r;
        private final Boolean clockwise; // 弧形是否为顺时针
        private final Double size;
        private final String color;

        /**
         * A zero-radius, zero-sweep arc at the origin, serving as a placeholder.
         */
        public Arc(@NotNull String id) {
            this(id, 0d, 0d, 0d, 0d, 0d, 0d, false, 1d, DEFAULT_COLOR);
        }

        /**
         * Full circle: startAngle 0, endAngle 2π, z 0, clockwise false; for example, (id, 1.0,
         * 2.0, 3.0) gives a circle of radius 3 around (1, 2).
         */
        public Arc(@NotNull String id, Double x, Double y, Double r) {
            this(id, x, y, 0d, 0d, Math.PI * 2, r, false, 1d, DEFAULT_COLOR);
        }

        public Arc(@NotNull String id, Double x, Double y, Double z, Double startAngle, Double endAngle, Double r, Boolean clockwise) {
            this(id, x, y, z, startAngle, endAngle, r, clockwise, 1d, DEFAULT_COLOR);
        }

        public Arc(@NotNull String id, Double x, Double y, Double z, Double startAngle, Double endAngle, Double r, Boolean clockwise, Double size, String color) {
            this.id = id;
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

        @NonNull
        public String getId() {
            return id;
        }
    }

    /**
     * A path through an ordered list of positions, with size and color fixed at construction and
     * no line type.
     */
    public static class Curve {
        @NotNull
        private final String id;

        private final Double size;
        private final String color;
        private final List<BaseModel> list;

        /**
         * Starts with an empty, mutable ArrayList of positions.
         */
        public Curve(@NotNull String id) {
            this(id, 1d, DEFAULT_COLOR, new ArrayList<>());
        }

        public Curve(@NotNull String id, List<BaseModel> list) {
            this(id, 1d, DEFAULT_COLOR, list);
        }

        public Curve(@NotNull String id, Double size, String color, List<BaseModel> list) {
            this.id = id;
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

        @NotNull
        public String getId() {
            return id;
        }
    }

    /**
     * A text label placed at (x, y, z) with per-axis rotations; every public constructor leaves
     * the rotations at 0.
     */
    public static class Text {
        @NotNull
        private final String id;

        private final Double x;
        private final Double y;
        private final Double z;
        private final String content;
        private final Double size;
        private final String color;
        private final Double rotateX;
        private final Double rotateY;
        private final Double rotateZ;


        /**
         * Empty content at the origin.
         */
        public Text(@NotNull String id) {
            this(id, 0d, 0d, "");
        }

        public Text(@NotNull String id, Double x, Double y, String content) {
            this(id, x, y, 0d, content);
        }

        public Text(@NotNull String id, Double x, Double y, Double z, String content) {
            this(id, x, y, z, content, 1d, DEFAULT_COLOR, 0d, 0d, 0d);
        }

        /**
         * Private, so size 1, DEFAULT_COLOR and zero rotations are the only values reachable from
         * outside this class.
         */
        private Text(@NotNull String id, Double x, Double y, Double z, String content, Double size, String color, Double rotateX, Double rotateY, Double rotateZ) {
            this.id = id;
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

        @NotNull
        public String getId() {
            return id;
        }
    }

    /**
     * A bare coordinate used as a vertex in Line and Curve lists; the two-argument form sets z to
     * 0.
     */
    public static class BaseModel {
        private final Double x;
        private final Double y;
        private final Double z;

        public BaseModel() {
            this(0d, 0d, 0d);
        }

        public BaseModel(Double x, Double y) {
            this(x, y, 0d);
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
     * Builds a two-vertex Line with the default solid type and size 1. The color is applied by
     * setColor because the public Line constructors take no color, and a null color is stored as
     * is.
     */
    public static Line createOneLine(@NotNull String id, String color, BaseModel pointBegin, BaseModel pointEnd) {
        final List<BaseModel> pointList = new ArrayList<>();
        pointList.add(pointBegin);
        pointList.add(pointEnd);
        final Line line = new Line(id, pointList);
        line.setColor(color);
        return line;
    }

    /**
     * The primitive coordinates are boxed; z is 0, size 1, color DEFAULT_COLOR.
     */
    public static Point createPoint(@NotNull String id, double x, double y) {
        return new Point(id, x, y);
    }

    public static BaseModel createLinePoint(double x, double y) {
        return new BaseModel(x, y);
    }

    /**
     * Passes z 0 explicitly, which matches the four-argument Text constructor.
     */
    public static Text createText(@NotNull String id, double x, double y, String text) {
        return new Text(id, x, y, 0d, text);
    }

    /**
     * Delegates to the full-circle Arc constructor, so the result lies flat at z 0.
     */
    public static Arc createCircle(@NotNull String id, double x, double y, double radis) {
        return new Arc(id, x, y, radis);
    }

    /**
     * Each setter returns void, so calls cannot be chained, and a repeated call overwrites the
     * earlier value. Fields never set stay null and are replaced by defaults in the private
     * constructor.
     */
    public static class Builder {
        private boolean controls;
        private Double maxX;
        private Double minX;
        private Double maxY;
        private Double minY;
        private Double maxZ;
        private Double minZ;
        private List<Point> points;
        private List<Line> lines;
        private List<Arc> arcs;
        private List<Curve> curves;
        private List<Text> texts;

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
         * Arguments run max before min, matching the field order; only these four values feed
         * convert().
         */
        public void xyLimit(Double maxX, Double minX, Double maxY, Double minY) {
            this.maxX = maxX;
            this.minX = minX;
            this.maxY = maxY;
            this.minY = minY;
        }

        /**
         * Stored and returned by getters only; convert() does not use the Z bounds.
         */
        public void zLimit(Double maxZ, Double minZ) {
            this.maxZ = maxZ;
            this.minZ = minZ;
        }

        public void controls(boolean controls) {
            this.controls = controls;
        }

        /**
         * Every call makes a new model, but all such models share the same list objects held by
         * this builder.
         */
        public ThreeJsViewModelV2 build() {
            return new ThreeJsViewModelV2(this);
        }
    }

    /**
     * Public and repeatable, but since the bounds are final a second call yields the same values.
     * Example: X in [0, 100] and Y in [0, 30] give moveX 50 and moveY 15, and the camera height is
     * max(ceil(max(100/5, 30)) * 1.2, 12) = 36.
     */
    public void convert() {
        final double maxDifX = maxX - minX;
        final double maxDifY = maxY - minY;
        moveX = minX + maxDifX / 2;
        moveY = minY + maxDifY / 2;
        moveZ = 0;
        // The X span counts at one fifth of its size against the Y span. Small example: X span 10
        // and Y span 4 give max(2, 4) = 4, then 4 * 1.2 = 4.8, which is raised to the floor of 12.
        cameraPositionZ = Math.max(Math.ceil(Math.max(maxDifX / 5, maxDifY)) * SCALE, MIN_PZ);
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

    /**
     * At least MIN_PZ once a constructor has run.
     */
    public double getCameraPositionZ() {
        return cameraPositionZ;
    }

    /**
     * Boxed value; it is null only if the public constructor was given null.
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
     * These getters return the live lists, so adding to or removing from them changes this model
     * directly.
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
