/*
 * Builds a straight, flat road with one fill and one cut side-slope section. It then runs the road
 * side-slope, free slope, bridge cone and tunnel portal calculations on single measured points.
 * Each result's stake-out moves and back-break are compared with values worked out by hand. setUp
 * finishes the horizontal and vertical calculations before the RoadEditor is wrapped as an
 * IRoadEditor, and @Before gives every test a fresh road. Tests that need plates or a cut matching
 * add them to that road before calling the logic.
 */
package com.solravo.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import blankj.utilcode.util.Utils;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.side.SCS;

import com.solravo.road.IRoadEditor;
import com.solravo.road.RoadImpl;
import com.solravo.utils.IProvider;
import com.solravo.utils.IdUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The slope stake-out jobs on a straight road due north (K 0..1000 from (0,0), flat at H 100), each measured point
 * checked against slope points worked out by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class SideSlopeLogicTest {
    /**
     * The expected values hold ratios such as 4/1.5 that have no exact decimal form, so doubles
     * are compared within 1e-4.
     */
    private static final double E = 1e-4;
    /**
     * Each logic receives the Robolectric application through this provider instead of holding a
     * Context directly.
     */
    private final IProvider<Context> context = RuntimeEnvironment::getApplication;
    private Road road;
    private IRoadEditor re;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        // Kilometre marks start at 0 at (0, 0); with the end point at (1000, 0) below, the
        // alignment runs 1000 m along X.
        road = new Road(Road.ROAD_TYPE_JD, "r0", IdUtils.getUUID(), "K", 0, 0.0);
        road.getJdHorList().addBeginPoint(0.0, 0, 0);
        road.getJdHorList().addEndPoint(1000, 0);
        // Equal heights at K 0 and K 1000 keep the profile flat at H 100, so design height is 100
        // at every station used.
        road.getVerList().addBeginPoint(0, 100);
        road.getVerList().addEndPoint(1000, 100);
        RoadEditor editor = new RoadEditor(road);
        // The alignment and profile are computed on the editor before roadEditorInstance wraps it,
        // so the logic classes find computed elements.
        editor.check_Cal4JD();
        editor.check_Cal_V(false);
        re = RoadImpl.roadEditorInstance(editor);
        slope(road.getFillScsList().add("f", "F", true, 0.5, 0), 5, 1.5); // (0,0)-(7.5,-5)
        slope(road.getCutScsList().add("c", "C", false, 0, 0), 5, 1);     // (0,0)-(5,5)
    }

    /**
     * Adds one hill slope of height h at ratio n (run n per 1 of height, so h 5 and n 1.5 give a
     * run of 7.5), then turns the section's objects into line elements.
     */
    private static void slope(SCS scs, double h, double n) {
        scs.getScsObjects().addHillSlope("h", h, n);
        scs.objects2LineElements();
    }

    @Test
    public void roadSideSlopeOnFillAndCut() {
        // Plates of 3.5 m on both sides put the road edges at D +3.5 and D −3.5.
        road.getLeftPlateList().add("L", 3.5, 0, 0, true);
        road.getRightPlateList().add("R", 3.5, 0, 0, true);
        SideCommonLogic logic = new SideCommonLogic(context);
        SideCommonLogic.Config kd = new SideCommonLogic.Config(true, false, 3);
        // Fill, right: edge at D 3.5 + 0.5, H 100; the point is 4 out and 2 down (slope there is at H -2.667).
        SideCommonLogic.Result fill = logic.calculate(re, kd, new SideCommonLogic.Parameters(0, "500", "8", "", "", "98",
                "0", true, 0, 0, SideCommonLogic.Parameters.SCS_TYPE_AUTO));
        // The point is at D 8 and the slope starts at D 4, so it is 4 out. The slope there is at
        // −4/1.5 = −2.667, and the point is at −2, so the move is −2.667 + 2 = −0.667.
        assertEquals(-4 / 1.5 + 2, fill.moveUpDownResult.getDouble(), E);
        // At H −2 the slope lies 2·1.5 = 3 out, and the point is 4 out, so it moves 1 back toward
        // the road.
        assertEquals(-1, fill.moveLeftRightDResult.getDouble(), E);
        // Distance from (4, −2) to the slope line along (1.5, −1) is |−4 + 3| / √3.25 = 1/1.803,
        // which equals 2/√13.
        assertEquals(2 / Math.sqrt(13), fill.backBreakResult.getDouble(), E);
        // Cut, left, found through the left cut matching: 3.5 out, 3 up; the slope is at H 3.5 there, D 3 at H 3.
        road.getLeftCutMatchingList().add(0, 1000, road.getCutScsList().get(0));
        SideCommonLogic.Result cut = logic.calculate(re, kd, new SideCommonLogic.Parameters(0, "500", "-7", "", "", "103",
                "0", false, -1, -1, SideCommonLogic.Parameters.SCS_TYPE_AUTO));
        // The cut section is picked through the left cut matching added above, so its name C comes
        // back.
        assertEquals("C", cut.matchingCutScsResult);
        // At D −7 the point is 3.5 past the left edge at H 103, i.e. 3 up. The 1:1 cut is 3.5 high
        // there, giving +0.5; at height 3 the slope is 3 out, again a 0.5 move.
        assertEquals(0.5, cut.moveUpDownResult.getDouble(), E);
        assertEquals(0.5, cut.moveLeftRightDResult.getDouble(), E);
        assertTrue(cut.scsChangedStringResult != null);
    }

    @Test
    public void freeSlopeBetweenTwoPoints() {
        // Line (0,0)-(100,0) at H 100; the point (50,5,98) is 4.5 beyond the 0.5 begin offset and 2 down.
        SideFreedomLogic.Result r = new SideFreedomLogic(context).calculate(RoadImpl.roadInstance(road),
                new SideFreedomLogic.Configs(false, 3, false),
                new SideFreedomLogic.Parameter("50", "5", "98", "0", "0", "100", "100", "0", "100",
                        0, 0, 0, true, 0, 0, 1, 0));
        // Following the existing comment, the fill slope at 1:1.5 is at −3 for 4.5 out, and the
        // point is at −2, so the move is −1.
        assertEquals(-1, r.met_move_up_down.getDouble(), E);
        // At H −2 the slope is 3 out, against the point's 4.5, so it moves 1.5 inward.
        assertEquals(-1.5, r.met_move_left_right.getDouble(), E);
        // Distance from (4.5, −2) to the line along (1.5, −1) is |−4.5 + 3| / √3.25, which equals
        // 3/√13.
        assertEquals(3 / Math.sqrt(13), r.met_backbreak.getDouble(), E);
        // The slope foot at (7.5, −5) is 7.5 − 4.5 = 3 further out, and −5 − (−2) = −3 lower.
        assertEquals(3, r.met_move_left_right_to_feature.getDouble(), E); // to the slope foot (7.5, -5)
        assertEquals(-3, r.met_move_up_down_to_feature.getDouble(), E);
    }

    @Test
    public void bridgeConeSlope() {
        // Top at K 500, D 10, H 100; point 3.5 m across (east) and 2 m down: the cone ratio there is the
        // transverse 1.5, so the slope is (0,0)-(7.5,-5).
        ConicalSlopeLogic.Result r = new ConicalSlopeLogic(context).calculate(re, new ConicalSlopeLogic.Configs(3, false),
                new ConicalSlopeLogic.Parameter("500", "500", "13.5", "98", "10", "100", "5", "", "1.5", "1", 0));
        // At 3.5 across, the 1:1.5 cone surface is at −2.333, and the point is at −2, so the move
        // is −0.333.
        assertEquals(-3.5 / 1.5 + 2, r.met_move_up_down.getDouble(), E);
        // At H −2 the cone lies 3 out, and the point is 3.5 out, so it moves 0.5 in.
        assertEquals(-0.5, r.met_move_in_out.getDouble(), E);
        // Distance from (3.5, −2) to the line along (1.5, −1) is |−3.5 + 3| / √3.25, which equals
        // 1/√13.
        assertEquals(1 / Math.sqrt(13), r.met_backbreak.getDouble(), E);
        // The cone's foot at (7.5, −5) is 4 beyond and 3 below the point.
        assertEquals(4, r.met_move_bottom_side_in_out.getDouble(), E);
        assertEquals(-3, r.met_move_bottom_side_up_down.getDouble(), E);
    }

    @Test
    public void tunnelPortalSlope() {
        // Cross line at K 500; the point is 5 m along the road from it and 2 m up a 1:1 cut slope 50 high.
        TunnelSideLogic.Result r = new TunnelSideLogic(context).calculate(re, new TunnelSideLogic.Configs(3, false, false),
                new TunnelSideLogic.Parameter("500", "505", "0", "102", "100", "1", "", 0));
        // At 5 m from the cross line a 1:1 cut stands 5 high, and the point is 2 up, so it is 3
        // below the face.
        assertEquals(3, r.met_move_up_down.getDouble(), E);
        // At height 2 the face is 2 m from the cross line, and the point is 5 m away, so it moves
        // back 3.
        assertEquals(-3, r.met_move_left_right.getDouble(), E);
        // Distance from (5, 2) to the line y = x is |5 − 2| / √2.
        assertEquals(3 / Math.sqrt(2), r.met_backbreak.getDouble(), E);
    }
}
