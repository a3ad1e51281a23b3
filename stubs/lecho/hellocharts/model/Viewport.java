/*
 * Stand-in for the hellocharts chart library (the variant this code calls is not served): data classes keep what
 * is set on them; no drawing.
 */
package lecho.hellocharts.model;

public class Viewport {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public Viewport() {
    }

    public Viewport(double left, double top, double right, double bottom) {
        this.left = (float) left;
        this.top = (float) top;
        this.right = (float) right;
        this.bottom = (float) bottom;
    }

    public Viewport(Viewport v) {
        this(v.left, v.top, v.right, v.bottom);
    }

    public float width() {
        return right - left;
    }

    public float height() {
        return top - bottom;
    }
}
