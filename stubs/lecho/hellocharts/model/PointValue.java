/*
 * Stand-in for the hellocharts chart library (the variant this code calls is not served): data classes keep what
 * is set on them; no drawing.
 */
package lecho.hellocharts.model;

public class PointValue {
    private float x;
    private float y;
    private String label;

    public PointValue(float x, float y) {
        set(x, y);
    }

    public PointValue(double x, double y) {
        this((float) x, (float) y);
    }

    public PointValue set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public String getLabel() {
        return label;
    }

    public PointValue setLabel(String label) {
        this.label = label;
        return this;
    }
}
