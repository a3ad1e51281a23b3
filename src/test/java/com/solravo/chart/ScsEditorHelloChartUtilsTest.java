/*
 * Builds a left-side fill slope from one hill-slope object and charts it from a roadbed edge at D
 * -5 and height 100. It then computes a measured point's result and charts its moves. The label
 * flags and the decimals setting are shared singletons, so the test saves them, sets them for
 * labelled output and puts them back in a finally block.
 */
package com.solravo.chart;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import cn.fenralio.surveyor.AppConfig;
import cn.fenralio.surveyor.controller.ScsEditor;
import cn.fenralio.surveyor.model.side.SCS;
import cn.fenralio.surveyor.model.side.ScsCalResult;
import cn.fenralio.surveyor.model.util.CppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lecho.hellocharts.model.LineChartData;
import lecho.hellocharts.model.PointValue;

/** Slope chart: a left-side fill slope drawn from the roadbed edge, its labels, and the move markers. */
@RunWith(RobolectricTestRunner.class)
public class ScsEditorHelloChartUtilsTest {
    @Test
    public void leftSlopeWithLabelsAndMoves() {
        SCS scs = new SCS("i", "F", true);
        scs.getScsObjects().addHillSlope("h", 2, 1.5); // (0,0)-(3,-2)
        scs.objects2LineElements();
        ScsEditor editor = new ScsEditor(scs);
        boolean dLabel = AppConfig.instance.isHasSideDLabel();
        boolean hLabel = AppConfig.instance.isHasSideHeightLabel();
        int decimals = CppConfig.getInstance().getNotNumber();
        AppConfig.instance.setHasSideDLabel(true);
        AppConfig.instance.setHasSideHeightLabel(true);
        CppConfig.getInstance().setNotNumber(2);
        LineChartData data;
        try {
            // The slope is drawn from the edge at (-5, 100). Its foot, 3 m out to the left and 2 m
            // down, lands at (-8, 98).
            data = ScsEditorHelloChartUtils.getSCSChartData(editor, Color.BLACK, false, -5, 100, true, true);
        } finally { // shared settings go back for the other tests
            AppConfig.instance.setHasSideDLabel(dLabel);
            AppConfig.instance.setHasSideHeightLabel(hLabel);
            CppConfig.getInstance().setNotNumber(decimals);
        }

        assertEquals(2, data.getLines().size()); // the slope and its "1:N" label
        PointValue foot = data.getLines().get(0).getValues().get(1);
        assertEquals(-8, foot.getX(), 1e-6);
        assertEquals(98, foot.getY(), 1e-6);
        // The labels show D and H with the two decimals set above.
        assertEquals("D-8.00 H98.00", foot.getLabel());
        // A slope ratio of 1.5 is shown as 1:1.50.
        assertEquals("1:1.50", data.getLines().get(1).getValues().get(0).getLabel());

        // 1.5 m out and 0.5 m down from the edge, above the slope: all three moves drawn, then labels.
        ScsCalResult r = editor.calResult(-0.5, -1.5, true);
        assertEquals(-0.5, r.getUpDownMove(), 1e-9);
        LineChartData moves = ScsEditorHelloChartUtils.getMoveData(100, -5, r, null, true, true, Color.BLACK);
        assertEquals(6, moves.getLines().size());
        PointValue measured = moves.getLines().get(0).getValues().get(0);
        // The measured point is the edge D of -5 minus 1.5, which is -6.5, at height 100 minus
        // 0.5, which is 99.5.
        assertEquals(-6.5, measured.getX(), 1e-6);
        assertEquals(99.5, measured.getY(), 1e-6);
        // 1.5 m out is half of the slope's 3 m run, so the slope there is 1 m below the edge, at
        // 99.
        assertEquals(99, moves.getLines().get(2).getValues().get(1).getY(), 1e-6); // straight down to the slope
    }
}
