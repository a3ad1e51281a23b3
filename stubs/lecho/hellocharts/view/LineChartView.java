/*
 * Stand-in for the hellocharts chart library (the variant this code calls is not served): the view keeps the chart
 * data and its viewports and draws nothing; a chart renderer is not rebuilt.
 */
package lecho.hellocharts.view;

import android.content.Context;
import android.util.AttributeSet;

import lecho.hellocharts.model.LineChartData;
import lecho.hellocharts.renderer.LineChartRenderer;

public class LineChartView extends AbstractChartView {
    private final LineChartRenderer renderer = new LineChartRenderer(this);
    private LineChartData data;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LineChartRenderer getChartRenderer() {
        return renderer;
    }

    public LineChartData getLineChartData() {
        return data;
    }

    /** Keeps the data and shows all of it: the maximum viewport is its bounds and the current one follows. */
    public void setLineChartData(LineChartData data) {
        // A null data is kept as is, so the maximum viewport becomes empty; the hellocharts
        // library puts dummy data in its place instead.
        this.data = data;
        renderer.calculateMaxViewport(1f);
        setCurrentViewportWithAnimation(getMaximumViewport());
    }
}
