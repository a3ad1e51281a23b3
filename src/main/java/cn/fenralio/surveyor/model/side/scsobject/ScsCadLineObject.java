/*
 * A section part whose two ends are given outright rather than worked out from sizes. Its fields
 * are final, and the package-private constructor is called from within the package, as by
 * ScsObjectArray.addCadLine.
 */
package cn.fenralio.surveyor.model.side.scsobject;

/** A line taken from a drawing, at fixed (D, H) ends in the section's own frame. */
public class ScsCadLineObject extends ScsObject {
    private final double beginD;
    private final double beginH;
    private final double endD;
    private final double endH;

    ScsCadLineObject(String name, double beginD, double beginH, double endD, double endH) {
        super(name);
        this.beginD = beginD;
        this.beginH = beginH;
        this.endD = endD;
        this.endH = endH;
    }

    /**
     * Returns null for any other part kind, and also for null itself, since instanceof is false
     * for null.
     */
    public static ScsCadLineObject dynamic_cast(ScsObject o) {
        return o instanceof ScsCadLineObject ? (ScsCadLineObject) o : null;
    }

    public double getBeginD() {
        return beginD;
    }

    public double getBeginH() {
        return beginH;
    }

    public double getEndD() {
        return endD;
    }

    public double getEndH() {
        return endH;
    }
}
