/*
 * Builds one road in setUp and feeds WebDataHFactory section, backbreak and manual-scan
 * parameters, then checks the view models and results it returns. setUp runs in a fixed order: it
 * initialises the utility library, sets the alignment and the flat vertical profile, calculates
 * the profile, adds the arch and its matching, and only then wraps the Road in an IRoadEditor that
 * every test uses. Each test gets a fresh road, so the design-line settings changed in
 * sectionViews do not leak into the other test.
 */
package com.solravo.surveyor.optimize.webdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blankj.utilcode.util.Utils;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.tcs.TCS;
import cn.fenralio.surveyor.model.tcs.TcsMatching;

import com.solravo.logic.TcsBackbreakLogic;
import com.solravo.logic.TcsManualScan2DxfLogic;
import com.solravo.road.IRoadEditor;
import com.solravo.road.RoadImpl;
import com.solravo.surveyor.optimize.webdata.back.IWebDataResult;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModelV2;
import com.solravo.surveyor.optimize.webdata.params.TcsBackbreakParam;
import com.solravo.surveyor.optimize.webdata.params.TcsManualScanParam;
import com.solravo.surveyor.optimize.webdata.params.TunnelSectionParam;
import com.solravo.surveyor.optimize.webdata.params.base.TcsManualScanWebParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * Tunnel views through the factory on a straight road due north from (1000, 2000), flat at H 100, with one kaiwa
 * arch (R 5 about height 3 on 3 m walls at offsets -5 and 5) matched over K 400..600.
 */
@RunWith(RobolectricTestRunner.class)
public class TunnelWebDataTest {
    private static final double E = 1e-9;
    private IRoadEditor re;
    private TCS arch;

    @Before
    public void setUp() {
        // Gives the utility library the test application before anything else runs.
        Utils.init(RuntimeEnvironment.getApplication());
        Road road = new Road("R");
        RoadEditor editor = new RoadEditor(road);
        editor.addCurveElement(0, 1000, 1000, 2000, 0, 0, 0, false);
        road.getVerList().addBeginPoint(0, 100);
        road.getVerList().addEndPoint(1000, 100);
        editor.check_Cal_V(false);
        // The arch is built from three elements: an arc across the top from offset −5 to 5 at
        // height 3, sweeping π, and two walls running down to height 0.
        arch = road.getKaiwaTcsList().add("a", "A", 0);
        arch.getTCSElementList().addArcElement(3, -5, 3, 5, Math.PI);
        arch.getTCSElementList().addLineElement(3, 5, 0, 5);
        arch.getTCSElementList().addLineElement(0, -5, 3, -5);
        // The matching covers K 400..600 and has no end section.
        road.getKaiwaMatchingList().add(400, 600, arch, null, true, TcsMatching.GRADUAL_BY_ARC);
        re = RoadImpl.roadEditorInstance(road);
    }

    @Test
    public void sectionViews() {
        // The arch yields one arc, two lines and four points, with the top at 3 + 5 = 8 and the
        // widest reach at 5.
        ThreeJsViewModel v1 = WebDataHFactory.createData(new TunnelSectionParam(re, 0, 0));
        assertEquals(1, v1.getArcs().size());
        assertEquals(2, v1.getLines().size());
        assertEquals(4, v1.getPoints().size());
        assertEquals(8, v1.getMaxY(), E);
        assertEquals(5, v1.getMaxX(), E);
        ThreeJsViewModelV2 v2 = WebDataHFactory.createDataV2(new TunnelSectionParam(re, 0, 0));
        // Version 2 ids the arcs, and the first one is TCS_0.
        assertEquals("TCS_0", v2.getArcs().get(0).getId());
        // The design-line marker (its dotted line second to last) stands at the design line's offset.
        re.getRoad().setVerPosition(2);
        re.getRoad().setVerOffset(1.5);
        List<ThreeJsViewModelV2.Line> lines = WebDataHFactory.createDataV2(new TunnelSectionParam(re, 0, 0)).getLines();
        assertEquals(1.5, lines.get(lines.size() - 2).getList().get(0).getX(), E);
    }

    @Test
    public void backbreakAndScanViews() {
        TcsBackbreakLogic.Configs configs = new TcsBackbreakLogic.Configs(3, false, false, false, false, false);
        // Point (1500, 2001, 107) lies at K 500, 1 m to the side, and 7 above the grade of 100,
        // hence the measured point at (1, 7).
        IWebDataResult backbreak = WebDataHFactory.createWebData(new TcsBackbreakParam(re,
                new TcsBackbreakLogic.Parameter("1500", "2001", "107", "", "", "", 0, 0, 0, 0, false), configs, null));
        assertTrue(backbreak.getMsg(), backbreak.isSuccess());
        ThreeJsViewModel.Point measured = backbreak.getData().getPoints().get(0);
        assertEquals(1, measured.getX(), E);
        assertEquals(7, measured.getY(), E);
        // Easting 1700 gives K 700, which lies outside the 400..600 matching, so no section
        // applies and the call fails.
        assertFalse(WebDataHFactory.createWebData(new TcsBackbreakParam(re,
                new TcsBackbreakLogic.Parameter("1700", "2001", "107", "", "", "", 0, 0, 0, 0, false), configs, null)).isSuccess());
        // Empty fields count as 0, as in the logic; a height of "-" is refused, not read as 0.
        assertFalse(WebDataHFactory.createWebData(new TcsBackbreakParam(re,
                new TcsBackbreakLogic.Parameter("1500", "2001", "-", "", "", "", 0, 0, 0, 0, false), configs, null)).isSuccess());
        // Mirrored, a point at D 8 is drawn at x −8 and the bounds follow what is drawn.
        ThreeJsViewModel mirrored = WebDataHFactory.createWebData(new TcsBackbreakParam(re,
                new TcsBackbreakLogic.Parameter("1500", "2008", "103", "", "", "", 1, 0, 0, 0, false), configs, null)).getData();
        // Offset 8 drawn at −8 sets the minimum, and the arch's opposite wall at 5 sets the
        // maximum.
        assertEquals(-8, mirrored.getMinX(), E);
        assertEquals(5, mirrored.getMaxX(), E);

        // Two scan points: K 500 lies in the window 500 ± 5 and is drawn; K 520 is reported as an error line.
        TcsManualScanWebParam scan = new TcsManualScanWebParam(Arrays.asList(
                new TcsManualScanWebParam.Coord("1500", "2001", "107", 0),
                new TcsManualScanWebParam.Coord("1520", "2001", "107", 1)), "", 0, 0, arch);
        // The first coordinate sits at K 500 and the second at K 520, which falls outside
        // 495..505.
        IWebDataResult scanned = WebDataHFactory.createWebData(new TcsManualScanParam(re, scan,
                new TcsManualScan2DxfLogic.Configs(false, false, 500, 5)));
        assertTrue(scanned.getMsg(), scanned.isSuccess());
        assertEquals(1, scanned.getErrors().size());
        // Five points come back, where the plain section view had four.
        assertEquals(5, scanned.getData().getPoints().size());
    }
}
