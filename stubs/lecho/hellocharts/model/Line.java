/*
 * Stand-in for the hellocharts chart library (the variant this code calls is not served): data classes keep what
 * is set on them; no drawing.
 */
package lecho.hellocharts.model;

import android.graphics.PathEffect;

import java.util.ArrayList;
import java.util.List;

public class Line {
    private List<PointValue> values = new ArrayList<>();
    /**
     * Starts at 0, whereas hellocharts gives a new line its default chart colour.
     */
    private int color;
    private int pointColor;
    private int pointRadius = 6;
    private int strokeWidth = 3;
    private boolean cubic;
    private boolean hasLabels;
    private boolean hasLabelsOnlyForSelected;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    private ValueShape shape = ValueShape.CIRCLE;
    private PathEffect pathEffect;

    public Line() {
    }

    public Line(List<PointValue> values) {
        this.values = values == null ? new ArrayList<>() : values;
    }

    /** A copy with its own points, so that changing the copy's points leaves this line's as they are. */
    public Line(Line line) {
        for (PointValue value : line.values) {
            values.add(new PointValue(value.getX(), value.getY()).setLabel(value.getLabel()));
        }
        color = line.color;
        pointColor = line.pointColor;
        pointRadius = line.pointRadius;
        strokeWidth = line.strokeWidth;
        cubic = line.cubic;
        hasLabels = line.hasLabels;
        hasLabelsOnlyForSelected = line.hasLabelsOnlyForSelected;
        hasLines = line.hasLines;
        hasPoints = line.hasPoints;
        shape = line.shape;
        pathEffect = line.pathEffect;
    }

    public List<PointValue> getValues() {
        return values;
    }

    public int getColor() {
        return color;
    }

    public Line setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * Returns the stored value even when it was never set, whereas hellocharts falls back to the
     * line colour in that case.
     */
    public int getPointColor() {
        return pointColor;
    }

    public Line setPointColor(int pointColor) {
        this.pointColor = pointColor;
        return this;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    public Line setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public Line setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public boolean isCubic() {
        return cubic;
    }

    public Line setCubic(boolean cubic) {
        this.cubic = cubic;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public Line setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public boolean hasLabelsOnlyForSelected() {
        return hasLabelsOnlyForSelected;
    }

    public Line setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Line setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean hasPoints() {
        return hasPoints;
    }

    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }

    public ValueShape getShape() {
        return shape;
    }

    public Line setShape(ValueShape shape) {
        this.shape = shape;
        return this;
    }

    public PathEffect getPathEffect() {
        return pathEffect;
    }

    public Line setPathEffect(PathEffect pathEffect) {
        this.pathEffect = pathEffect;
        return this;
    }
}
