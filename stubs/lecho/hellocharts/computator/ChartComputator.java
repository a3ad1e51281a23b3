/*
 * Stand-in for the hellocharts chart library (the variant this code calls is not served): the view keeps the chart
 * data and its viewports and draws nothing; a chart renderer is not rebuilt.
 */
package lecho.hellocharts.computator;

import android.graphics.Rect;

public class ChartComputator {
    private final Rect contentRectMinusAllMargins = new Rect();

    /** The area the chart may draw in: the view's size once it is laid out. */
    public Rect getContentRectMinusAllMargins() {
        return contentRectMinusAllMargins;
    }

    /**
     * Uses the full view size, whereas hellocharts subtracts padding and axis margins.
     */
    public void setContentRect(int width, int height) {
        contentRectMinusAllMargins.set(0, 0, width, height);
    }
}
