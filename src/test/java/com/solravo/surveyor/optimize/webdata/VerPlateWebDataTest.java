/*
 * Builds a road with a crest curve and symmetric lane and shoulder plates, then checks what the
 * factory draws for the profile, the standard cross section and a levelling stake, plus the rows
 * of the vertical element table. The expected numbers follow from the geometry set up in setUp.
 * They are worked through where each is asserted. One test moves the profile reference point to
 * the lane edge to show that the section is drawn from that point rather than from the centre
 * line.
 */
package com.solravo.surveyor.optimize.webdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blankj.utilcode.util.Utils;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Road;

import com.solravo.logic.LevelLogic;
import com.solravo.road.IRoadEditor;
import com.solravo.road.RoadImpl;
import com.solravo.surveyor.bean.VerElementBean;
import com.solravo.surveyor.optimize.webdata.back.IWebDataResult;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModelV2;
import com.solravo.surveyor.optimize.webdata.params.LevelParam;
import com.solravo.surveyor.optimize.webdata.params.StandardCrossSectionParam;
import com.solravo.surveyor.optimize.webdata.params.VerLineParam;
import com.solravo.threejs.func.ExportVerticalCurveFunc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Profile, standard section and levelling views, and the vertical element table, on a straight road due north
 * (K 0..200) with a crest: begin (0, 10), curve (100, 20) R 500, end (200, 10); each side a 3.5 m lane at −2 % and
 * a 1 m shoulder at 3 % stepping up 0.1 m.
 */
@RunWith(RobolectricTestRunner.class)
public class VerPlateWebDataTest {
    /**
     * Tolerance for values computed through square roots and grades.
     */
    private static final double E = 1e-6;
    /**
     * Kept beside re so tests can read the table straight off the road and change its vertical
     * position.
     */
    private Road road;
    private IRoadEditor re;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        road = new Road("w");
        RoadEditor editor = new RoadEditor(road);
        // One 200 m straight along the axis, starting from the origin.
        editor.addCurveElement(0, 200, 0, 0, 0, 0, 0, false);
        editor.addV_BeginPoint(0, 10);
        // Grades are (20 - 10) / 100 = +10 % going up and -10 % coming down. With R 500 the
        // tangent length is 500 × 0.2 / 2 = 50 and the external distance is 50² / (2 × 500) = 2.5.
        editor.addV_CurveElement(100, 20, 500);
        editor.addV_EndPoint(200, 10);
        // The profile is computed before the plates are added. The plates only add cross-fall and
        // so do not depend on it.
        editor.check_Cal_V(false);
        // The lane edge lies 3.5 × 0.02 = 0.07 below the centre.
        editor.addLeftPlate("lane", 3.5, -0.02, 0, true);
        // The shoulder starts 0.1 above the lane edge, at -0.07 + 0.1 = 0.03, and rises 1 × 0.03
        // to 0.06.
        editor.addLeftPlate("shoulder", 1, 0.03, 0.1, false);
        editor.addRightPlate("lane", 3.5, -0.02, 0, true);
        editor.addRightPlate("shoulder", 1, 0.03, 0.1, false);
        re = RoadImpl.roadEditorInstance(editor);
    }

    @Test
    public void profileViewAndTable() {
        ThreeJsViewModel v = WebDataHFactory.createData(new VerLineParam(re));
        // The two grade lines; the curve is drawn separately as an arc.
        assertEquals(2, v.getLines().size());
        // Grades ±10 %: T = 50, the arc from K 50 to 150 about the lower centre.
        ThreeJsViewModel.Arc arc = v.getArcs().get(0);
        assertEquals(100, arc.getX(), E);
        // The arc passes through K 50 and K 150, both at height 20 - 0.1 × 50 = 15. A centre at x
        // 100 and radius 500 must then lie √(500² - 50²) below 15.
        assertEquals(15 - Math.sqrt(500 * 500 - 50 * 50), arc.getY(), E);
        assertEquals(500, arc.getR(), 0);
        // The table is read straight from the road, not through the factory.
        List<VerElementBean> rows = new ExportVerticalCurveFunc().getExportVerticalCurves(road);
        // Row 0 is the begin point, so row 1 is the curve.
        VerElementBean curve = rows.get(1);
        // The crest label.
        assertEquals("凸", curve.getAoTu());
        assertEquals("50", curve.getT());
        assertEquals("2.5", curve.getE());
        assertEquals("50", curve.getStartK());
        assertEquals("150", curve.getEndK());
        assertEquals("-10", curve.getSlope());
        assertEquals("50", curve.getLineLength());
    }

    @Test
    public void standardSections() {
        ThreeJsViewModel v1 = WebDataHFactory.createData(new StandardCrossSectionParam(re));
        // Per side: lane, step, shoulder.
        assertEquals(6, v1.getLines().size());
        // The shoulder's outer edge at 0.06, worked above.
        assertEquals(0.06, v1.getMaxY(), 1e-6);
        // The lane edge at -0.07.
        assertEquals(-0.07, v1.getMinY(), 1e-6);
        // With the profile on the right lane edge, the section hangs from there.
        road.setVerPosition(5);
        road.setVerOffset(3.5);
        ThreeJsViewModelV2 v2 = WebDataHFactory.createDataV2(new StandardCrossSectionParam(re));
        ThreeJsViewModelV2.Line shoulder = null;
        for (ThreeJsViewModelV2.Line line : v2.getLines()) {
            // The id names side 1, plate 1: the right shoulder.
            if ("StandardCrossSection_1_1".equals(line.getId())) {
                shoulder = line;
            }
        }
        // The outer end of the shoulder: 3.5 + 1.
        assertEquals(4.5, shoulder.getList().get(1).getX(), 1e-6);
        // The lane edge is now 0, so the shoulder rises to 0 + 0.1 + 0.03.
        assertEquals(0.13, shoulder.getList().get(1).getY(), 1e-6);
    }

    @Test
    public void levellingSection() {
        // K 150 ends the curve, at 15; D 4.5 adds 0.06; a 0.44 staff reading under sight 15.5 gives 15.06.
        IWebDataResult r = WebDataHFactory.createWebData(new LevelParam(re,
                new LevelLogic.Parameters("150", 0, "4.5", "", "0", "1", "15", false, "", "0.5", "0.44"),
                new LevelLogic.Configs(true, 3, false, false)));
        assertTrue(r.isSuccess());
        List<ThreeJsViewModel.Point> points = r.getData().getPoints();
        // The design point comes second to last and the measured point last.
        ThreeJsViewModel.Point design = points.get(points.size() - 2);
        assertEquals(4.5, design.getX(), E);
        assertEquals(15.06, design.getY(), E);
        assertEquals(15.06, points.get(points.size() - 1).getY(), E);
        // With no stake the input is refused, so no view is built.
        assertFalse(WebDataHFactory.createWebData(new LevelParam(re,
                new LevelLogic.Parameters("", 0, "", "", "0", "1", "15", false, "", "", ""),
                new LevelLogic.Configs(true, 3, false, false))).isSuccess());
    }
}
