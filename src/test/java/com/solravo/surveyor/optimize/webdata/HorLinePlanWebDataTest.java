/*
 * Builds a road in setUp from three horizontal elements: a straight from K 0 to 100, a spiral from
 * K 100 to 150, and an arc from K 150 to 250. Two outputs are then checked against it: the
 * plan-view model from WebDataHFactory and the element table from HorVerReportUtil. Each test
 * reads its own road, rebuilt fresh in setUp.
 */
package com.solravo.surveyor.optimize.webdata;

import static org.junit.Assert.assertEquals;

import blankj.utilcode.util.Utils;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;

import com.solravo.road.RoadImpl;
import com.solravo.surveyor.bean.XyElementBean;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;
import com.solravo.surveyor.optimize.webdata.params.HorLineParam;
import com.solravo.surveyor.util.HorVerReportUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Plan view and horizontal element table of an XY road: straight, spiral in (R 200, right), arc. */
@RunWith(RobolectricTestRunner.class)
public class HorLinePlanWebDataTest {
    /**
     * Tolerance for every coordinate comparison in this class.
     */
    private static final double E = 1e-6;
    private Road road;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        road = new Road("p");
        RoadEditor re = new RoadEditor(road);
        re.addCurveElement(0, 100, 0, 0, 0, 0, 0, false);
        re.addCurveElement(100, 150, 100, 0, 0, 0, 200, false);
        // The spiral must already be added before index 1 can be read; the arc then starts from
        // the spiral's end point and direction instead of from hard-coded numbers.
        PointElement hy = road.getHorList().get(1).getEndPoint();
        re.addCurveElement(150, 250, hy.getX(), hy.getY(), hy.getDirAngle(), 200, 200, false);
    }

    @Test
    public void planView() {
        ThreeJsViewModel m = WebDataHFactory.createData(new HorLineParam(RoadImpl.roadEditorInstance(road)));
        // Only the straight element becomes a line; the spiral is read from the curves and the arc
        // from the arcs.
        assertEquals(1, m.getLines().size());
        // The spiral is sampled from its sharp end back to its start (view x = survey Y, y = survey X).
        List<ThreeJsViewModel.BaseModel> spiral = m.getCurves().get(0).getList();
        PointElement hy = road.getHorList().get(1).getEndPoint();
        assertEquals(hy.getY(), spiral.get(0).getX(), E);
        // The straight runs north from (0, 0) for 100, so the spiral's start has survey X 100.
        assertEquals(100, spiral.get(spiral.size() - 1).getY(), E);
        // The arc's centre lies R to the right of HY.
        ThreeJsViewModel.Arc arc = m.getArcs().get(0);
        // The spiral's end direction is L/(2R) = 50/400 = 0.125 rad. Turning right of that heading
        // gives the centre at dY = R·cos θ and dX = −R·sin θ.
        assertEquals(hy.getY() + 200 * Math.cos(0.125), arc.getX(), E);
        assertEquals(hy.getX() - 200 * Math.sin(0.125), arc.getY(), E);
        assertEquals(200, arc.getR(), E);
        assertEquals("QD", m.getTexts().get(0).getContent());
    }

    @Test
    public void elementTable() {
        List<XyElementBean> rows = HorVerReportUtil.exportXyElementsReport(road);
        // Three elements give four rows, and the last row is numbered 4 at the road's end, K 250.
        assertEquals(4, rows.size());
        assertEquals("入缓和曲线", rows.get(1).getLineType());
        // For the spiral, A = √(R·L) = √(200·50) = 100.
        assertEquals("A=100", rows.get(1).getRadiusOrA());
        assertEquals("150", rows.get(2).getK());
        assertEquals("R=200", rows.get(2).getRadiusOrA());
        assertEquals("250", rows.get(3).getK());
        assertEquals("4", rows.get(3).getNumber());
    }
}
