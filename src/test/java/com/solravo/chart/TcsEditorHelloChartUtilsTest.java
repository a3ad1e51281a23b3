/*
 * Builds a tunnel section from one arc and two straight walls. It checks the outline chart lines,
 * how many steps the arc is split into and where its crown lies. It also checks how many move
 * lines are drawn for a point above the crown under different flags.
 */
package com.solravo.chart;

import static org.junit.Assert.assertEquals;

import cn.fenralio.surveyor.controller.TcsEditor;
import cn.fenralio.surveyor.model.tcs.TCS;
import cn.fenralio.surveyor.model.tcs.TCSArray;

import lecho.hellocharts.model.LineChartData;
import lecho.hellocharts.model.PointValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chart data of an arch of R 5 about (3, 0) on two 3 m walls, drawn with Y across and X up. */
@RunWith(RobolectricTestRunner.class)
public class TcsEditorHelloChartUtilsTest {
    private static final double E = 1e-6;

    @Test
    public void outlineAndMoves() {
        TCS t = new TCSArray().add("a", "A", 0);
        // The arc runs from (3, -5) to (3, 5) and sweeps π, so its centre is (3, 0) and its crown
        // is at X 3 + 5 = 8.
        t.getTCSElementList().addArcElement(3, -5, 3, 5, Math.PI);
        t.getTCSElementList().addLineElement(3, 5, 0, 5);
        t.getTCSElementList().addLineElement(0, -5, 3, -5);
        TcsEditor editor = new TcsEditor(t);

        LineChartData outline = TcsEditorHelloChartUtils.getTCSChartData(editor, 1, 1, 2, false);
        assertEquals(3, outline.getLines().size());
        // The arc, 5π long, in steps of at most 0.5: 32 steps, from the left wall top over the crown.
        assertEquals(33, outline.getLines().get(0).getValues().size());
        // Index 16 is the middle of the 33 points: the crown, drawn at chart x 0 (Y) and chart y 8
        // (X).
        PointValue crown = outline.getLines().get(0).getValues().get(16);
        assertEquals(0, crown.getX(), E);
        assertEquals(8, crown.getY(), E);
        assertEquals(2, outline.getLines().get(1).getColor());
        assertEquals(5, outline.getLines().get(1).getValues().get(0).getX(), E);

        // Above the crown: measured point, over-break segment and label, up/down segment and label.
        assertEquals(5, TcsEditorHelloChartUtils.getMoveData(editor.calResult(9, 0), true, true, false, 0).getLines().size());
        // With the first flag off, the same point above the crown gets one more line.
        assertEquals(6, TcsEditorHelloChartUtils.getMoveData(editor.calResult(9, 0), false, true, false, 0).getLines().size());
    }
}
