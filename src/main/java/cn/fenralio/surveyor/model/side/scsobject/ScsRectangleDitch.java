/*
 * A ditch part holding three sizes as given, with final fields. The inner and outer wall heights
 * may differ, so the ditch can end higher or lower than it starts. For example, inner 1.0 and
 * outer 0.6 leave the outer rim 0.4 below the inner one.
 */
package cn.fenralio.surveyor.model.side.scsobject;

/** A ditch with upright walls: down {@code innerHeight}, across {@code bottomWidth}, up {@code outerHeight}. */
public class ScsRectangleDitch extends ScsObject {
    private final double innerHeight;
    private final double bottomWidth;
    private final double outerHeight;

    ScsRectangleDitch(String name, double innerHeight, double bottomWidth, double outerHeight) {
        super(name);
        this.innerHeight = innerHeight;
        this.bottomWidth = bottomWidth;
        this.outerHeight = outerHeight;
    }

    public static ScsRectangleDitch dynamic_cast(ScsObject o) {
        return o instanceof ScsRectangleDitch ? (ScsRectangleDitch) o : null;
    }

    public double getInnerHeight() {
        return innerHeight;
    }

    public double getBottomWidth() {
        return bottomWidth;
    }

    public double getOuterHeight() {
        return outerHeight;
    }
}
