package com.solravo.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Road;

import com.solravo.road.IRoadEditor;
import com.solravo.road.RoadImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import lecho.hellocharts.model.Line;
import lecho.hellocharts.model.LineChartData;
import lecho.hellocharts.model.PointValue;
import lecho.hellocharts.model.Viewport;
import lecho.hellocharts.view.LineChartView;

/**
 * Road cross-section charts on a flat profile at 100 with, each side, a 3.5 m lane at −2 % (main) and a 1 m shoulder
 * at 3 % stepping up 0.1 m, put on a LineChartView.
 */
@RunWith(RobolectricTestRunner.class)
public class RoadEditorHelloChartUtilsTest {
    private static final float E = 1e-5f;

    private static IRoadEditor editor() {
        RoadEditor re = new RoadEditor(new Road("c"));
        re.addV_BeginPoint(0, 100);
        re.addV_EndPoint(1000, 100);
        re.check_Cal_V(false);
        re.addLeftPlate("lane", 3.5, -0.02, 0, true);
        re.addLeftPlate("shoulder", 1, 0.03, 0.1, false);
        re.addRightPlate("lane", 3.5, -0.02, 0, true);
        re.addRightPlate("shoulder", 1, 0.03, 0.1, false);
        return RoadImpl.roadEditorInstance(re);
    }

    private static void assertPoint(float x, float y, PointValue p) {
        assertEquals(x, p.getX(), E);
        assertEquals(y, p.getY(), E);
    }

    @Test
    public void sectionsOfTheRoad() {
        IRoadEditor re = editor();
        // Standard section: right plates then the design-line sign.
        List<Line> lines = RoadEditorHelloChartUtils.getStandardCrossSectionChartData(re, Color.RED).getLines();
        assertEquals(3, lines.size());
        List<PointValue> right = lines.get(1).getValues();
        assertPoint(0, 0, right.get(0));
        assertPoint(3.5f, -0.07f, right.get(1));
        assertPoint(3.5f, 0.03f, right.get(2));
        assertPoint(4.5f, 0.06f, right.get(3));
        // Section at K 500 and its bottom 0.2 lower; the main plate's line lies 0.2 below the lane, carried out.
        List<PointValue> left = RoadEditorHelloChartUtils.getCrossSectionChartData(re, 500.0, Color.RED).getLines()
                .get(0).getValues();
        assertPoint(-4.50001f, 100.06f, left.get(3));
        assertPoint(-4.500001f, 99.86f, RoadEditorHelloChartUtils.getCrossSectionChartData(re, 500, 0.2, Color.RED)
                .getLines().get(0).getValues().get(3));
        List<PointValue> main = RoadEditorHelloChartUtils.getMainPlateSectionChartData(re, 500, 0.2, Color.RED)
                .getLines().get(1).getValues();
        assertPoint(0, 99.8f, main.get(0));
        assertPoint(4.5f, 99.71f, main.get(1));
    }

    @Test
    public void chartOnAView() {
        IRoadEditor re = editor();
        LineChartView chart = new LineChartView(RuntimeEnvironment.getApplication());
        chart.layout(0, 0, 400, 400);
        List<LineChartData> datas = Arrays.asList(RoadEditorHelloChartUtils.getCrossSectionChartData(re, 500.0, Color.RED),
                ChartUtil.getOnePointData(4.5, 100.06, "p", Color.BLUE, null));
        // A reference line at D 0 goes in front of the section's and the point's lines.
        ChartUtil.setLineChartData(chart, datas, true, false, 0.0);
        assertEquals(1 + 3 + 1, chart.getLineChartData().getLines().size());
        Viewport v = ChartUtil.calCurrentViewport(chart, datas);
        assertEquals(-4.5f - 9 / 30f, v.left, 1e-4f);
        assertEquals(4.5f + 9 / 30f, v.right, 1e-4f);
        assertNull(ChartUtil.calCurrentViewport(chart, Arrays.asList(new LineChartData())));
        // One point alone gets a viewport of some size around it.
        Viewport one = ChartUtil.calCurrentViewport(chart, datas.subList(1, 2));
        assertTrue(one.left < 4.5f && one.right > 4.5f && one.bottom < 100.06f && one.top > 100.06f);
        // The labelled variant, mirrored twice: the chart shows the point's x flipped each time,
        // and the caller's own values stay as they were.
        ChartViewUtils.mChartViewSetLineChartDatas(chart, datas, false, true);
        ChartViewUtils.mChartViewSetLineChartDatas(chart, datas, false, true);
        assertEquals(-4.5f, chart.getLineChartData().getLines().get(3).getValues().get(0).getX(), E);
        assertEquals(4.5f, datas.get(1).getLines().get(0).getValues().get(0).getX(), E);
        ChartUtil.setLineChartData(chart, datas, true, true, 0.0);
        ChartUtil.setLineChartData(chart, datas, true, true, 0.0);
        assertEquals(-4.5f, chart.getLineChartData().getLines().get(4).getValues().get(0).getX(), E);
        ChartViewUtils.centerInScreen(chart);
        assertEquals(4.5f * 1.1f, chart.getCurrentViewport().right, 1e-4f);
        List<PointValue> copied = PointValueUtil.transform(Arrays.asList(new com.solravo.base.PointValue(1, 2).setLabel("a")));
        assertEquals("a", copied.get(0).getLabel());
        assertPoint(1, 2, copied.get(0));
    }
}
