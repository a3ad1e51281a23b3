/*
 * A ditch part whose two walls each carry a height and a horizontal width, so each wall's slope
 * follows from its pair. For example, an inner wall of height 1 over width 1.5 falls at 1:1.5. The
 * total outward extent is innerWidth + bottomWidth + outerWidth, for example 1.5 + 0.8 + 1.5 =
 * 3.8.
 */
package cn.fenralio.surveyor.model.side.scsobject;

/**
 * A ditch with sloped walls: the inner wall drops {@code innerHeight} over {@code innerWidth}, the bottom runs
 * {@code bottomWidth}, the outer wall rises {@code outerHeight} over {@code outerWidth}.
 */
public class ScsTrapeziumDitch extends ScsObject {
    private final double innerHeight;
    private final double innerWidth;
    private final double bottomWidth;
    private final double outerHeight;
    private final double outerWidth;

    ScsTrapeziumDitch(String name, double innerHeight, double innerWidth, double bottomWidth, double outerHeight,
                      double outerWidth) {
        super(name);
        this.innerHeight = innerHeight;
        this.innerWidth = innerWidth;
        this.bottomWidth = bottomWidth;
        this.outerHeight = outerHeight;
        this.outerWidth = outerWidth;
    }

    /**
     * Returns null for any other part kind, so callers can test the result instead of catching a
     * cast failure.
     */
    public static ScsTrapeziumDitch dynamic_cast(ScsObject o) {
        return o instanceof ScsTrapeziumDitch ? (ScsTrapeziumDitch) o : null;
    }

    public double getInnerHeight() {
        return innerHeight;
    }

    public double getInnerWidth() {
        return innerWidth;
    }

    public double getBottomWidth() {
        return bottomWidth;
    }

    public double getOuterHeight() {
        return outerHeight;
    }

    public double getOuterWidth() {
        return outerWidth;
    }
}
