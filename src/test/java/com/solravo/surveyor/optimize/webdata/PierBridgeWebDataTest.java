/*
 * Builds one straight road heading north from X 1000, Y 2000, then checks pier template previews,
 * the pier colour lookups, Bridge2 staking points and a one-pier staking view against it. Survey X
 * is north and Y is east, and the views draw points as (Y, X). Each test adds its own templates,
 * bridges and profile to the road from setUp. A template is added to the road before any layout
 * refers to it, and re wraps that same road for the factory calls and height lookups.
 */
package com.solravo.surveyor.optimize.webdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import base.Rstring;

import blankj.utilcode.util.Utils;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Bridge2;
import cn.fenralio.surveyor.model.base.PierLayout;
import cn.fenralio.surveyor.model.base.PierPoint;
import cn.fenralio.surveyor.model.base.PierPointArray;
import cn.fenralio.surveyor.model.base.PierPointGroupBase;
import cn.fenralio.surveyor.model.base.PierPointGroupCircle;
import cn.fenralio.surveyor.model.base.PierTemplate;
import cn.fenralio.surveyor.model.base.PierTemplate2;
import cn.fenralio.surveyor.model.base.Road;

import com.solravo.logic.BridgeStakingLogic;
import com.solravo.road.IRoadEditor;
import com.solravo.road.RoadImpl;
import com.solravo.surveyor.optimize.webdata.back.IWebDataResult;
import com.solravo.surveyor.optimize.webdata.bean.LineType;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;
import com.solravo.surveyor.optimize.webdata.params.BridgeStakingParam;
import com.solravo.surveyor.optimize.webdata.params.BridgeStakingParam2;
import com.solravo.surveyor.optimize.webdata.params.PieFeatureParam;
import com.solravo.surveyor.optimize.webdata.params.PieFeatureParam2;
import com.solravo.surveyor.optimize.webdata.util.PierUtil;
import com.solravo.threejs.WebDataAccess;
import com.solravo.threejs.model.BridgeStakingPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Pier and bridge views on a straight road heading north from (1000, 2000) at K 0. */
@RunWith(RobolectricTestRunner.class)
public class PierBridgeWebDataTest {
    /**
     * Tolerance shared by assertEquals and assertXy.
     */
    private static final double E = 1e-6;
    private Road road;
    private IRoadEditor re;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        road = new Road("R");
        new RoadEditor(road).addCurveElement(0, 1000, 1000, 2000, 0, 0, 0, false);
        re = RoadImpl.roadEditorInstance(road);
    }

    /**
     * Compares both coordinates of one point within E.
     */
    private static void assertXy(double x, double y, double px, double py) {
        assertEquals(x, px, E);
        assertEquals(y, py, E);
    }

    /** A column at the centre and corners A (X 1, Y 3) and B (-1, -3), square layout. */
    private PierTemplate template() {
        PierTemplate t = road.getPierTemplates().add("T", "T", 90, PierTemplate.LAYOUT_ZHENGZUO);
        // The column's 1.2 comes back in the preview as an arc of radius 0.6.
        t.getPierPoints().add("C", 0, 0, 1.2, PierPoint.TYPE_POINT_COLUMN);
        t.getPierPoints().add("A", 1, 3, 0, PierPoint.TYPE_POINT_CORNER);
        t.getPierPoints().add("B", -1, -3, 0, PierPoint.TYPE_POINT_CORNER);
        return t;
    }

    @Test
    public void pierTemplateViews() {
        ThreeJsViewModel v1 = WebDataHFactory.createData(new PieFeatureParam(re, template()));
        // One point each for C, A and B, in the order they were added.
        assertEquals(3, v1.getPoints().size());
        assertEquals(0.6, v1.getArcs().get(0).getR(), E);
        assertEquals(1, v1.getLines().size()); // two corners: one segment
        // Point 1 is corner A (X 1, Y 3), which the preview draws at (3, 1).
        assertXy(3, 1, v1.getPoints().get(1).getX(), v1.getPoints().get(1).getY()); // drawn as (Y, X)

        PierTemplate2 t2 = road.getPierTemplates2().add("T2");
        t2.getPierPointGroups().addRectangle("r", 4, 2, 0, PierPointGroupBase.HEIGHT_TYPE_MANUAL, 0);
        ThreeJsViewModel v2 = WebDataHFactory.createData(new PieFeatureParam2(re, t2));
        // A 4 by 2 rectangle gives four sides, labelled S1 to S4.
        assertEquals(4, v2.getLines().size());
        assertEquals("S1", v2.getTexts().get(0).getContent());
        assertEquals("S4", v2.getTexts().get(3).getContent());
        // S1 sits at (−B/2, A/2) = (−1, 2) for A 4 and B 2.
        assertXy(-1, 2, v2.getTexts().get(0).getX(), v2.getTexts().get(0).getY());
        // A rounded corner turns through its quarter counter-clockwise; a flat parallelogram spans y ±(A+B)/2.
        PierTemplate2 t3 = road.getPierTemplates2().add("T3");
        t3.getPierPointGroups().addCircleCorner("cc", 4, 2, 0.5, Math.PI / 2, PierPointGroupBase.HEIGHT_TYPE_MANUAL, 0);
        t3.getPierPointGroups().addParallelogram("p", 2, 4, 0, PierPointGroupBase.HEIGHT_TYPE_MANUAL, 0);
        ThreeJsViewModel v3 = WebDataHFactory.createData(new PieFeatureParam2(re, t3));
        assertFalse(v3.getArcs().get(0).getClockwise());
        // For A 2 and B 4, the parallelogram spans y ±(2 + 4)/2 = ±3, so its lowest y is −3.
        assertEquals(-3, v3.getMinY(), E);
    }

    @Test
    public void pierColoursAreOnePerType() {
        int[] pointTypes = {PierPoint.TYPE_POINT_COLUMN, PierPoint.TYPE_POINT_CORNER, PierPoint.TYPE_POINT_TIE_BEAM,
                PierPoint.TYPE_POINT_PIER_STUD, PierPoint.TYPE_POINT_PIER_BODY, PierPoint.TYPE_POINT_BENT_CAP,
                PierPoint.TYPE_POINT_TRAY, PierPoint.TYPE_POINT_CUSHION, PierPoint.TYPE_POINT_SUPPORT};
        int[] groupTypes = {PierPointGroupBase.TYPE_PARALLELOGRAM, PierPointGroupBase.TYPE_RECTANGLE,
                PierPointGroupBase.TYPE_CIRCLE_SIDE, PierPointGroupBase.TYPE_CIRCLE_CORNER, PierPointGroupBase.TYPE_CIRCLE,
                PierPointGroupBase.TYPE_BLOCKS, PierPointGroupBase.TYPE_CUSTOM};
        Set<String> colours = new HashSet<>();
        for (int t : pointTypes) {
            colours.add(PierUtil.getColor(t));
        }
        // The set is as large as the type list only if no two point types share a colour.
        assertEquals(9, colours.size());
        colours.clear();
        for (int t : groupTypes) {
            colours.add(PierUtil.getColorByPielayoutType(t));
        }
        assertEquals(7, colours.size());
        assertEquals("#2196F3", PierUtil.getColor(PierPoint.TYPE_POINT_CORNER));
        // A type outside the lists, here −1, comes back as black.
        assertEquals("#000000", PierUtil.getColorByPielayoutType(-1));
    }

    @Test
    public void bridge2StakingPointsAtASkewedPier() {
        // Layout at K 100 on the road, rotate-first, include angle 60°: every group turns by π/3.
        PierTemplate2 t2 = road.getPierTemplates2().add("T2");
        // With manual height, the rectangle's corners take their z from this group's 12.5.
        t2.getPierPointGroups().addRectangle("r", 4, 2, Math.PI / 2, PierPointGroupBase.HEIGHT_TYPE_MANUAL, 12.5);
        t2.getPierPointGroups().addCircle("c", 3, 2, PierPointGroupCircle.SORT_TYPE_UNIFORM, 0.5, 1, 2, Math.PI / 2,
                PierPointGroupBase.HEIGHT_TYPE_MANUAL, 12);
        Bridge2 bridge = road.getBridges2().add("B");
        // The layout at K 100 with offset 0 puts the pier centre at (1100, 2000), 100 north of the
        // road's start.
        bridge.getPierLayouts2().add("P1", 100, 0, Math.PI / 3, PierLayout.CALC_METHOD_ROTATE_FIRST, t2);

        IWebDataResult view = WebDataHFactory.createWebData(new BridgeStakingParam2(re, bridge, false));
        assertTrue(view.isSuccess());
        // Two arcs, matching the two piles of the circle group.
        assertEquals(2, view.getData().getArcs().size());
        List<BridgeStakingPoint> points = WebDataAccess.getBridgeStakingPoints(road, bridge, false);
        // The rectangle's four corners come first, then the circle group's two piles as points 4
        // and 5.
        assertEquals(6, points.size());
        // S1 is (-B/2, A/2) turned by 60°: north 1.86603, east 1.23205 from the centre (1100, 2000); x is north.
        BridgeStakingPoint s1 = points.get(0);
        assertEquals("S1", s1.name);
        // North is 2·cos60° + 1·sin60° = 1.86603 and east is 2·sin60° − 1·cos60° = 1.23205, both
        // added to the centre.
        assertXy(1101.8660254038, 2001.2320508076, s1.x, s1.y);
        assertEquals(12.5, s1.z, E);
        assertEquals(1100, s1.centerX, E);
        assertEquals("P1", s1.pierLayoutName);
        // Piles 3 apart on the group's y axis: ±1.5 turned by 60° is ±(1.29904 east, 0.75 north).
        assertEquals("C1", points.get(4).name);
        // 1100 − 0.75 = 1099.25 north and 2000 − 1.29904 = 1998.70096 east; the other pile mirrors
        // this across the centre.
        assertXy(1099.25, 1998.7009618943, points.get(4).x, points.get(4).y);
        assertXy(1100.75, 2001.2990381057, points.get(5).x, points.get(5).y);

        // A null bridge gives a failed result from the factory and an empty list from
        // WebDataAccess, with no exception.
        assertFalse(WebDataHFactory.createWebData(new BridgeStakingParam2(re, null, false)).isSuccess());
        assertTrue(WebDataAccess.getBridgeStakingPoints(road, null, false).isEmpty());

        // A rounded-end slot 4 long, 2 wide, square at K 100: its cap mid-points lie 2 right and 2 left of the centre.
        RoadEditor editor = new RoadEditor(road);
        // A flat profile at 100 over the whole road, with cross slopes of −0.02 on the right and
        // 0.01 on the left, so heights 2 right and 2 left of the centre differ.
        editor.addV_BeginPoint(0, 100);
        editor.addV_EndPoint(1000, 100);
        editor.check_Cal_V(false);
        editor.addRightPlate("lane", 3.5, -0.02, 0, true);
        editor.addLeftPlate("lane", 3.5, 0.01, 0, true);
        PierTemplate2 slot = road.getPierTemplates2().add("S");
        // HEIGHT_TYPE_VER_HOR takes each point's z from the road profile and cross slope at that
        // point, not from the group's own height.
        slot.getPierPointGroups().addCircleSide("s", 4, 2, Math.PI / 2, PierPointGroupBase.HEIGHT_TYPE_VER_HOR, 0);
        Bridge2 b2 = road.getBridges2().add("B2");
        // Include angle π/2 sets the slot square to the road.
        b2.getPierLayouts2().add("P2", 100, 0, Math.PI / 2, PierLayout.CALC_METHOD_ROTATE_FIRST, slot);
        points = WebDataAccess.getBridgeStakingPoints(road, b2, false);
        // Points 2 and 5 are the two cap mid-points; each has the road height at its own offset,
        // +2 or −2.
        assertEquals(re.calHeight(100, 2, 0), points.get(2).z, E);
        assertEquals(re.calHeight(100, -2, 0), points.get(5).z, E);

        // A custom group's column (Y 1) and corner (Y 2) take the heights 1 and 2 right of the centre.
        PierPointArray free = new PierPointArray();
        free.add("C", 0, 1, 1, PierPoint.TYPE_POINT_COLUMN);
        free.add("A", 0, 2, 0, PierPoint.TYPE_POINT_CORNER);
        PierTemplate2 own = road.getPierTemplates2().add("F");
        own.getPierPointGroups().addCustom("f", "F", Math.PI / 2, PierPointGroupBase.HEIGHT_TYPE_VER_HOR, 0, free);
        Bridge2 b3 = road.getBridges2().add("B3");
        b3.getPierLayouts2().add("P3", 100, 0, Math.PI / 2, PierLayout.CALC_METHOD_ROTATE_FIRST, own);
        points = WebDataAccess.getBridgeStakingPoints(road, b3, false);
        // Point 0 is the column and point 1 the corner, in the order they were added to the array.
        assertEquals(re.calHeight(100, 1, 0), points.get(0).z, E);
        assertEquals(re.calHeight(100, 2, 0), points.get(1).z, E);
    }

    @Test
    public void bridgeStakingViewOfOnePier() {
        // Offset-first at K 100, D 2: centre (1100, 2002), skew 60°.
        PierLayout layout = road.getBridges().add("B").getPierLayouts()
                .add("P1", 100, 60, 2, 12, PierLayout.CALC_METHOD_OFFSET_FIRST, template());
        BridgeStakingLogic.Configs configs = new BridgeStakingLogic.Configs(false, 3, 0, false, false, null, 0);
        // The measured point is passed as text, X "1102" and Y "2004", at stake "100"; this layout
        // is the one whose points are drawn.
        BridgeStakingLogic.Parameter parameter = new BridgeStakingLogic.Parameter("1102", "2004", "", "100", "", "", 0, "",
                layout, 1);
        IWebDataResult result = WebDataHFactory.createWebData(new BridgeStakingParam(re, parameter, configs));
        assertTrue(result.isSuccess());
        ThreeJsViewModel view = result.getData();
        // C, A, B, then the target (A) and the measured point.
        assertEquals(5, view.getPoints().size());
        // Point 1 is A: north 1·sin60° + 3·cos60° = 2.366 and east 3·sin60° − 1·cos60° = 2.098,
        // added to the centre (1100, 2002).
        assertXy(2004.0980762114, 1102.3660254038, view.getPoints().get(1).getX(), view.getPoints().get(1).getY());
        // The target, point 3, is drawn where A is.
        assertEquals(view.getPoints().get(1).getX(), view.getPoints().get(3).getX(), E);
        // The measured point's view x is its survey Y, 2004.
        assertEquals(2004, view.getPoints().get(4).getX(), E);
        assertEquals(1, view.getArcs().size());
        // The dotted move line, added last, runs from the measured point and ends at the target A.
        ThreeJsViewModel.Line move = view.getLines().get(view.getLines().size() - 1);
        assertEquals(LineType.DOTTED_LINE, move.getLineType());
        assertXy(2004.0980762114, 1102.3660254038, move.getList().get(1).getX(), move.getList().get(1).getY());
        // The expected label comes from the app's string resources, so the check does not depend
        // on which language is active.
        String targetLabel = RuntimeEnvironment.getApplication().getString(Rstring.target_point());
        boolean labelled = false;
        for (ThreeJsViewModel.Text t : view.getTexts()) {
            labelled |= targetLabel.equals(t.getContent());
        }
        assertTrue(labelled);

        // Without a layout the view cannot be built, and the factory reports failure.
        BridgeStakingLogic.Parameter none = new BridgeStakingLogic.Parameter("", "", "", "100", "", "", 0, "", null, 0);
        assertFalse(WebDataHFactory.createWebData(new BridgeStakingParam(re, none, configs)).isSuccess());
    }
}
