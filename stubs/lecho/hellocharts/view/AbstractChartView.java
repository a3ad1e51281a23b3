/*
 * Stand-in for the hellocharts chart library (the variant this code calls is not served): the view keeps the chart
 * data and its viewports and draws nothing; a chart renderer is not rebuilt.
 */
package lecho.hellocharts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import lecho.hellocharts.computator.ChartComputator;
import lecho.hellocharts.model.Viewport;

public abstract class AbstractChartView extends View {
    private final ChartComputator chartComputator = new ChartComputator();
    private Viewport maximumViewport = new Viewport();
    private Viewport currentViewport = new Viewport();
    private boolean valueSelectionEnabled;

    public AbstractChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width and height reach the computator here, whereas the hellocharts view also
        // passes its padding, so content bounds ignore padding.
        chartComputator.setContentRect(w, h);
    }

    public ChartComputator getChartComputator() {
        return chartComputator;
    }

    public abstract Object getChartRenderer();

    public Viewport getMaximumViewport() {
        return maximumViewport;
    }

    public void setMaximumViewport(Viewport viewport) {
        maximumViewport = new Viewport(viewport);
    }

    public Viewport getCurrentViewport() {
        return currentViewport;
    }

    /** Moves straight to the viewport: the stand-in does not animate. */
    public void setCurrentViewportWithAnimation(Viewport viewport) {
        currentViewport = new Viewport(viewport);
    }

    public boolean isValueSelectionEnabled() {
        return valueSelectionEnabled;
    }

    public void setValueSelectionEnabled(boolean enabled) {
        valueSelectionEnabled = enabled;
    }
}
