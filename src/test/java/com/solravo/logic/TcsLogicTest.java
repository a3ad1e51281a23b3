/*
 * Builds a straight, flat tunnel road starting at (1000, 2000), with two arch sections matched
 * gradually by line over K 400..600. It checks that the back-break job stops before giving a
 * result, works out design coordinates of a feature point, and checks the blended section and one
 * scan point from the manual scan job. K 500 is midway through the matching, so the section there
 * is named A~B, with middle offset 0.5 and radius 5.5. setUp initialises BCSdk before any test
 * runs.
 */
package com.solravo.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import base.Rstring;

import cn.fenralio.surveyor.BCSdk;
import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.tcs.TCS;
import cn.fenralio.surveyor.model.tcs.TcsMatching;

import com.solravo.road.IRoadEditor;
import com.solravo.road.RoadImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Tunnel jobs on a straight road due north from (1000, 2000), K 0..1000, flat at H 100. Kaiwa sections: an arch
 * of R 5 about height 3 on 3 m walls (A, middle offset 0) and the same of R 6 (B, middle offset 1), matched
 * gradually by line over K 400..600.
 */
@RunWith(RobolectricTestRunner.class)
public class TcsLogicTest {
    private static final double E = 1e-6;
    private Application app;
    private Road road;
    private IRoadEditor re;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BCSdk.init(app, "key");
        road = new Road("R");
        RoadEditor editor = new RoadEditor(road);
        // One straight element from K 0 to K 1000 starting at (1000, 2000), so K 500 lies at X
        // 1500.
        editor.addCurveElement(0, 1000, 1000, 2000, 0, 0, 0, false);
        road.getVerList().addBeginPoint(0, 100);
        road.getVerList().addEndPoint(1000, 100);
        editor.check_Cal_V(false);
        TCS a = arch("a", 5, 0), b = arch("b", 6, 1);
        road.getKaiwaMatchingList().add(400, 600, a, b, false, TcsMatching.GRADUAL_BY_LINE);
        // The road itself is wrapped here, without a RoadEditor instance.
        re = RoadImpl.roadEditorInstance(road);
    }

    /**
     * Builds a section from an arc of angle π from (3, −w) to (3, w), i.e. a half circle of radius
     * w about height 3, and two walls from height 3 down to 0 at offset ±w. It registers the
     * section on the road under the upper-cased id.
     */
    private TCS arch(String id, double w, double offset) {
        TCS t = road.getKaiwaTcsList().add(id, id.toUpperCase(), offset);
        t.getTCSElementList().addArcElement(3, -w, 3, w, Math.PI);
        t.getTCSElementList().addLineElement(3, w, 0, w);
        t.getTCSElementList().addLineElement(0, -w, 3, -w);
        return t;
    }

    /**
     * A measured point given as X, Y, Z strings, with every other field empty or zero.
     */
    private static TcsBackbreakLogic.Parameter point(String x, String y, String z) {
        return new TcsBackbreakLogic.Parameter(x, y, z, "", "", "", 0, 0, 0, 0, false);
    }

    @Test
    public void backbreakEndsInTheMembershipRefusal() {
        // This logic is built from a Robolectric activity that has been created and set up.
        TcsBackbreakLogic logic = new TcsBackbreakLogic(Robolectric.buildActivity(Activity.class).setup().get());
        // The licence stand-in refuses: the engine's error code stops the job before any result.
        TcsBackbreakLogic.Result r = logic.calculate(re, new TcsBackbreakLogic.Configs(3, true, false, false, false, false),
                point("1500", "2001", "107"), null);
        assertTrue(r.reset);
        // With no result, getK reads −1.
        assertEquals(-1, logic.getK(), E);
        assertNull(r.met_backbreak);
        // The toast is posted to the main looper, so the looper runs first before the latest toast
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(Rstring.please_upgrade_to_a_premium_membership()), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void featurePointDesignCoordinates() {
        TcsFeaturePointCalLogic.Result r = new TcsFeaturePointCalLogic(() -> app).calculate(re,
                new TcsFeaturePointCalLogic.Configs(3), new TcsFeaturePointCalLogic.Parameter("500", "1", "2", 0));
        // K 500 from the start at (1000, 2000) gives X 1500.
        assertEquals(1500, r.met_design_x.getDouble(), E);
        // Y is 2000 plus the offset 2 plus the middle offset 0.5 at K 500; Z is 100 plus the
        // height 1.
        assertEquals(2002.5, r.met_design_y.getDouble(), E);
        assertEquals(101, r.met_design_z.getDouble(), E);
        assertEquals(0.5, r.met_tcs_middle_offset.getDouble(), E);
    }

    @Test
    public void manualScanPointsAndSection() {
        TcsManualScan2DxfLogic logic = new TcsManualScan2DxfLogic(() -> app);
        TcsManualScan2DxfLogic.TcsCalculateResults section =
                logic.calculateTcs(new TcsManualScan2DxfLogic.TcsCalculateParameters(false, 0, 0, 500, false), re);
        // The blended section between A and B takes the name A~B.
        assertEquals("A~B", section.mTcs.getName());
        assertEquals(0.5, section.mMiddleOffset, E);
        // The licence stand-in refuses: the scan point is not taken.
        TcsManualScan2DxfLogic.Result in = logic.calculate(re, new TcsManualScan2DxfLogic.Configs(false, false, 500, 5),
                new TcsManualScan2DxfLogic.Parameters("1503", "2001", "107", "", 0, 0, section.mTcs));
        assertTrue(in.kdpInValidate);
        assertNull(in.tunnelScanData);

        TcsManualScan2DxfLogic.ScanResult scan = logic.calculateScanResult(new TcsManualScan2DxfLogic.ScanResultConfigs(0, false, false),
                new TcsManualScan2DxfLogic.ScanResultParameters(1500, 2001.5, 108, re, section.mTcs, 0, 0));
        assertEquals(500, scan.result.getKdPoint().getK(), E);
        // The 5.5 arch is centred at height 3, so the point is √(1² + 5²) = √26 from it, and
        // back-break is √26 − 5.5.
        assertEquals(Math.sqrt(26) - 5.5, scan.result.getCalResult().getBackBreak(), E);
        // What the DXF writer reads: 8 above the design height and 1 right of the section centre line.
        assertEquals(1500, scan.result.getX(), E);
        assertEquals(108, scan.result.getZ(), E);
        assertEquals(100, scan.result.getDesignH(), E);
        assertEquals(0.5, scan.result.getMiddleOffset(), E);
        assertEquals(8, scan.result.getHeightDiff(), E);
        assertEquals(1, scan.result.getdDiff(), E);
        // Traced from the point's 1 across and 8 up in the section: π plus atan2(1, 8).
        assertEquals(Math.PI + Math.atan2(1, 8), scan.result.getAngle(), E);
    }
}
