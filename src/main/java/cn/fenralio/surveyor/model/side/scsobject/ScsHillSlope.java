/*
 * Stores the signed height and ratio of a slope part as given, with no checks. The sign handling
 * is left to the code that turns parts into side lines. dynamic_cast yields the typed view, or
 * null for other parts.
 */
package cn.fenralio.surveyor.model.side.scsobject;

/**
 * A 1:n slope of height h. A positive height runs the section's own way (down on a fill section, up on a cut one),
 * a negative height the other way; it moves n·|h| outward (a negative n moves back inward).
 */
public class ScsHillSlope extends ScsObject {
    private final double height;
    private final double n;

    ScsHillSlope(String name, double height, double n) {
        super(name);
        this.height = height;
        this.n = n;
    }

    public static ScsHillSlope dynamic_cast(ScsObject o) {
        return o instanceof ScsHillSlope ? (ScsHillSlope) o : null;
    }

    public double getHeight() {
        return height;
    }

    public double getN() {
        return n;
    }
}
