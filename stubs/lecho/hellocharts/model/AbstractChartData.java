/*
 * Stand-in for the hellocharts chart library (the variant this code calls is not served): data classes keep what
 * is set on them; no drawing.
 */
package lecho.hellocharts.model;

public abstract class AbstractChartData {
    private Axis axisXBottom;
    private Axis axisXTop;
    private Axis axisYLeft;
    private Axis axisYRight;
    private boolean valueLabelBackgroundEnabled = true;
    /**
     * Starts at 0, which is fully transparent, whereas hellocharts starts it at white.
     */
    private int valueLabelsTextColor;

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public void setAxisXBottom(Axis axis) {
        axisXBottom = axis;
    }

    public Axis getAxisXTop() {
        return axisXTop;
    }

    public void setAxisXTop(Axis axis) {
        axisXTop = axis;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }

    public void setAxisYLeft(Axis axis) {
        axisYLeft = axis;
    }

    public Axis getAxisYRight() {
        return axisYRight;
    }

    public void setAxisYRight(Axis axis) {
        axisYRight = axis;
    }

    public boolean isValueLabelBackgroundEnabled() {
        return valueLabelBackgroundEnabled;
    }

    public void setValueLabelBackgroundEnabled(boolean enabled) {
        valueLabelBackgroundEnabled = enabled;
    }

    public int getValueLabelTextColor() {
        return valueLabelsTextColor;
    }

    public void setValueLabelsTextColor(int color) {
        valueLabelsTextColor = color;
    }
}
