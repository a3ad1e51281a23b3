/*
 * A berm part storing its width and its rise-per-run slope as given, with final fields. For
 * example, width 2 and slope -0.02 put the outer end 0.04 below the inner end. dynamic_cast gives
 * the typed view or null.
 */
package cn.fenralio.surveyor.model.side.scsobject;

/** A berm: {@code width} outward, rising {@code slope} (rise/run, negative falls) along it. */
public class ScsPlatform extends ScsObject {
    private final double width;
    private final double slope;

    ScsPlatform(String name, double width, double slope) {
        super(name);
        this.width = width;
        this.slope = slope;
    }

    public static ScsPlatform dynamic_cast(ScsObject o) {
        return o instanceof ScsPlatform ? (ScsPlatform) o : null;
    }

    public double getWidth() {
        return width;
    }

    public double getSlope() {
        return slope;
    }
}
