/*
 * Stand-in for the hellocharts chart library (the variant this code calls is not served): the view keeps the chart
 * data and its viewports and draws nothing; a chart renderer is not rebuilt.
 */
package lecho.hellocharts.renderer;

import lecho.hellocharts.model.Line;
import lecho.hellocharts.model.LineChartData;
import lecho.hellocharts.model.PointValue;
import lecho.hellocharts.model.Viewport;
import lecho.hellocharts.view.LineChartView;

public class LineChartRenderer {
    private final LineChartView chart;

    public LineChartRenderer(LineChartView chart) {
        this.chart = chart;
    }

    /**
     * Sets the chart's maximum viewport to the bounds of every point of its data, each span grown by the given
     * factor about its centre.
     */
    public void calculateMaxViewport(float scale) {
        LineChartData data = chart.getLineChartData();
        float left = Float.POSITIVE_INFINITY, right = Float.NEGATIVE_INFINITY;
        float bottom = Float.POSITIVE_INFINITY, top = Float.NEGATIVE_INFINITY;
        if (data != null) {
            for (Line line : data.getLines()) {
                for (PointValue p : line.getValues()) {
                    left = Math.min(left, p.getX());
                    right = Math.max(right, p.getX());
                    bottom = Math.min(bottom, p.getY());
                    top = Math.max(top, p.getY());
                }
            }
        }
        if (left > right) {
            chart.setMaximumViewport(new Viewport());
            return;
        }
        float dx = (right - left) * (scale - 1) / 2;
        float dy = (top - bottom) * (scale - 1) / 2;
        chart.setMaximumViewport(new Viewport(left - dx, top + dy, right + dx, bottom - dy));
    }
}
