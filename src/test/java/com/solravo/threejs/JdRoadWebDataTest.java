/*
 * Builds an intersection-point (JD) road with one spiral–arc–spiral bend and checks the plan view
 * and the exported tables it yields. check_Cal4JD must run after every point is added, because it
 * computes the tangent points that both the view and the tables read. The view swaps axes, drawing
 * survey Y as x and survey X as y. The asserts therefore compare cross-coordinates. A second road
 * puts a plain fold point before a bend without spirals, to check that the first curve label still
 * lands where it should.
 */
package com.solravo.threejs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import blankj.utilcode.util.Utils;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.horizontalcurve.JDCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.JDEndPoint;

import com.solravo.surveyor.bean.JdElementBean;
import com.solravo.surveyor.bean.XyElementBean;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Plan view and tables of a JD road: along +X from (0, 0), turning 30° right at (1000, 0), R 500, spirals 100 m. */
@RunWith(RobolectricTestRunner.class)
public class JdRoadWebDataTest {
    private Road road;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        // The type flag makes this a JD road, whose points live in getJdHorList rather than in
        // curve elements.
        road = new Road(Road.ROAD_TYPE_JD, "r", "id", "K", 0, 0);
        RoadEditor editor = new RoadEditor(road);
        road.getJdHorList().addBeginPoint(0, 0, 0);
        editor.addJDCurveElement("JD1", 1000, 0, 100, 100, 500);
        // The end point lies 1000 m on at a bearing of 30° from JD1, which gives the 30° right
        // turn.
        editor.addJDEndPoint(1000 + 1000 * Math.cos(Math.PI / 6), 1000 * Math.sin(Math.PI / 6));
        editor.check_Cal4JD();
    }

    @Test
    public void planViewDrawsTheCurve() {
        ThreeJsViewModel v = Road2ThreeJsModel.horLine(road);
        List<String> texts = new ArrayList<>();
        for (ThreeJsViewModel.Text t : v.getTexts()) {
            texts.add(t.getContent());
        }
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("JD1", "ZH", "HY", "YH", "HZ")));
        // The two spirals are drawn as curves; the circular part is drawn as an arc.
        assertEquals(2, v.getCurves().size());
        // One arc of R 500 about the centre (X = ZH + q = 865.802192, Y = R + p = 500.833036); view x is survey Y.
        assertEquals(1, v.getArcs().size());
        ThreeJsViewModel.Arc arc = v.getArcs().get(0);
        assertEquals(500, arc.getR(), 1e-9);
        assertEquals(500.833036, arc.getX(), 1e-4);
        assertEquals(865.802192, arc.getY(), 1e-4);
    }

    @Test
    public void foldPointThenACurveWithoutSpirals() {
        Road r = new Road(Road.ROAD_TYPE_JD, "f", "id", "K", 0, 0);
        RoadEditor editor = new RoadEditor(r);
        r.getJdHorList().addBeginPoint(0, 0, 0);
        // Index 0 is the begin point and index 1 the fold, so JD1 is at index 2 below.
        r.getJdHorList().addFoldPoint("F1", 1000, 50);
        editor.addJDCurveElement("JD1", 2000, 0, 0, 0, 300);
        editor.addJDEndPoint(3000, 500);
        editor.check_Cal4JD();
        ThreeJsViewModel.Text zy = null;
        for (ThreeJsViewModel.Text t : Road2ThreeJsModel.horLine(r).getTexts()) {
            // Keeps the last text labelled ZY.
            zy = "ZY".equals(t.getContent()) ? t : zy;
        }
        JDCurveElement jd = JDCurveElement.dynamic_cast(r.getJdHorList().get(2));
        // Without spirals the ZY label stands at the ZH point, with the axes swapped as in the
        // plan view.
        assertEquals(jd.getZH_Point().getY(), zy.getX(), 1e-9);
        assertEquals(jd.getZH_Point().getX(), zy.getY(), 1e-9);
    }

    @Test
    public void jdAndElementTables() {
        List<JdElementBean> jds = WebDataAccess.getExportStraightAndCurvedCorners(road);
        // One row each for the begin point, JD1 and the end point.
        assertEquals(3, jds.size());
        JdElementBean c = jds.get(1);
        assertTrue(c.getTurnAngle().startsWith("(右)30"));
        assertEquals(184.1811, Double.parseDouble(c.getT1()), 1e-4);
        // The length is R·α + Ls = 500 × π/6 + 100 = 261.7994 + 100.
        assertEquals(361.7994, Double.parseDouble(c.getCurveLength()), 1e-4);
        assertEquals(18.5005, Double.parseDouble(c.getE()), 1e-4);
        // ZH = 1000 - T1 = 815.8189, to the three decimals the table keeps.
        assertEquals(815.819, Double.parseDouble(c.getZhk()), 1e-3);
        // The first row's straight runs from K 0 to ZH, so its length equals ZH.
        assertEquals(815.8189, Double.parseDouble(jds.get(0).getLineLength()), 1e-4);

        // Straight, spiral, arc, spiral, straight, and the closing row at the end point.
        List<XyElementBean> rows = WebDataAccess.getExportRordHorLineEles(road);
        assertEquals("直线", rows.get(0).getLineType());
        assertEquals(6, rows.size());
        // The last row gives the end point's K in display form, not the continuous K.
        assertEquals(new RoadEditor(road).continueKInMetre2DisplayKInMetre(JDEndPoint.dynamic_cast(road.getJdHorList().get(2)).getK()), rows.get(5).getK());
        assertEquals(100, Double.parseDouble(rows.get(1).getLength()), 1e-4);
        // The arc part alone: 261.7994 - 100.
        assertEquals(161.7994, Double.parseDouble(rows.get(2).getLength()), 1e-4);
    }
}
