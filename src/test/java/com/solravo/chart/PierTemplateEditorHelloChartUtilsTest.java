/*
 * Builds a pier template with one column point and two corners and draws its preview at 60°
 * through getPierTemplateChartData. The drawn points are then compared with the positions
 * calcPierPoint gives, so the preview and the placement must share one geometry. The chart swaps
 * the axes: each point's Y is plotted as chart x and its X as chart y.
 */
package com.solravo.chart;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import blankj.utilcode.util.Utils;

import cn.fenralio.surveyor.controller.PierTemplateEditor;
import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.base.PierPoint;
import cn.fenralio.surveyor.model.base.PierTemplate;
import cn.fenralio.surveyor.model.base.PierTemplateArray;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import lecho.hellocharts.model.Line;
import lecho.hellocharts.model.PointValue;

/** The template preview at a 60° skew draws each point where the editor places it about a north-facing centre. */
@RunWith(RobolectricTestRunner.class)
public class PierTemplateEditorHelloChartUtilsTest {

    @Test
    public void previewMatchesThePlacedPoints() {
        Utils.init(RuntimeEnvironment.getApplication());
        PierTemplate t = new PierTemplateArray().add("T", "T", 90, PierTemplate.LAYOUT_ZHENGZUO);
        t.getPierPoints().add("C", 0, 0, 1.2, PierPoint.TYPE_POINT_COLUMN);
        t.getPierPoints().add("A", 1, 3, 0, PierPoint.TYPE_POINT_CORNER);
        t.getPierPoints().add("B", -1, -3, 0, PierPoint.TYPE_POINT_CORNER);
        PierTemplateEditor editor = new PierTemplateEditor(t);
        List<Line> lines = PierTemplateEditorHelloChartUtils.getPierTemplateChartData(editor, Color.BLACK, 1, 0, 60, false).getLines();
        // Column circle, labelled points, corner outline, ±Y, ±X, K line, target marker.
        assertEquals(7, lines.size());
        List<PointValue> values = lines.get(1).getValues();
        // A: Y 3 along 60° and X 1 along -30°, drawn as (east, north) = (2.09808, 2.36603).
        assertEquals(2.0980762, values.get(1).getX(), 1e-5);
        assertEquals(2.3660254, values.get(1).getY(), 1e-5);
        // Each point placed about an origin PointElement at 60° must match its drawn point with
        // the coordinates swapped.
        for (int i = 0; i < 3; i++) {
            BasePoint p = editor.calcPierPoint(new PointElement(0, 0, 0, 0), i, 60);
            assertEquals(p.getY(), values.get(i).getX(), 1e-5);
            assertEquals(p.getX(), values.get(i).getY(), 1e-5);
        }
        assertEquals(2, lines.get(2).getValues().size()); // two corners: an open segment
        // The target marker line starts at point A's drawn position.
        assertEquals(values.get(1).getX(), lines.get(6).getValues().get(0).getX(), 1e-6);
    }
}
