/*
 * Builds a straight, flat subway road whose tunnel centre sits 2.75 above the profile. It checks
 * ring fitting, segment pose, TBM pose from a seven-parameter transform, the chart data built from
 * that pose, and the fitting of the transform back from reference points. Both the ring helper and
 * MACHINE shift the tunnel 0.012 right and 0.012 up from design, so every calculation is expected
 * to report those offsets. setUp computes the profile before wrapping the editor. Tests then set
 * the ruler height or TBM reference points on the shared road before calling the logic.
 */
package com.solravo.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import base.Rstring;

import blankj.utilcode.util.Utils;

import cn.fenralio.surveyor.BCSdk;
import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.tcs.TbmReferencePointArray;

import com.solravo.coordlib.model.Coordinate;
import com.solravo.coordlib.model.SevenParaResult;
import com.solravo.coordlib.util.CoorConverter;
import com.solravo.logic.bean.CircleFittingBean;
import com.solravo.road.IRoadEditor;
import com.solravo.road.RoadImpl;
import com.solravo.surveyor.optimize.webdata.WebDataHFactory;
import com.solravo.surveyor.optimize.webdata.back.IWebDataResult;
import com.solravo.surveyor.optimize.webdata.params.SubwayTbmPoseParam;
import com.solravo.utils.IProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Subway jobs on a straight road due north from (0, 0), K 0..1000, flat at H 100, with the tunnel centre 2.75
 * above the profile. The measured ring (R 2.75) and the TBM sit 0.012 right of and 0.012 above that centre.
 */
@RunWith(RobolectricTestRunner.class)
public class SubwayLogicTest {
    private static final double E = 1e-6;
    /**
     * Expected rotated coordinates are built from cos and sin of this one-degree angle.
     */
    private static final double ONE_DEGREE = Math.toRadians(1);
    private final IProvider<Context> context = RuntimeEnvironment::getApplication;
    private Road road;
    private IRoadEditor re;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        road = new Road("s");
        RoadEditor editor = new RoadEditor(road);
        // One straight element from K 0 to K 1000 starting at (0, 0), so X equals K along the
        // road.
        editor.addCurveElement(0, 1000, 0, 0, 0, 0, 0, false);
        editor.addV_BeginPoint(0, 100);
        editor.addV_EndPoint(1000, 100);
        editor.check_Cal_V(false);
        // The design tunnel centre becomes 100 + 2.75 = 102.75 everywhere on the flat profile.
        road.setSubwayCenterVerHd(2.75);
        re = RoadImpl.roadEditorInstance(editor);
    }

    /** n points of the ring at K 500, at 45° steps; the first and fifth 0.02 ahead and behind when tilted. */
    private static List<CircleFittingBean> ring(int n, boolean tilted) {
        List<CircleFittingBean> beans = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Angles run 10°, 55°, 100° and so on. With eight points, points 0 and 4 sit opposite
            // each other at 10° and 190°, so moving them ±0.02 in K tilts the ring while keeping
            // its centre at K 500.
            double t = Math.toRadians(10 + 45 * i), dk = !tilted ? 0 : i == 0 ? 0.02 : i == 4 ? -0.02 : 0;
            // The ring centre is 0.012 right of the axis and at 102.75 + 0.012 = 102.762, with
            // radius 2.75.
            beans.add(new CircleFittingBean(500 + dk, 0.012 + 2.75 * Math.cos(t), 102.762 + 2.75 * Math.sin(t)));
        }
        return beans;
    }

    @Test
    public void ringFittingInPlaneAndTheSectionRefusal() {
        // BCSdk is initialised with the application before the ring fitting runs.
        BCSdk.init(RuntimeEnvironment.getApplication(), "key");
        SubwayCircleFittingLogic logic = new SubwayCircleFittingLogic(context);
        SubwayCircleFittingLogic.Configs configs = new SubwayCircleFittingLogic.Configs(3);
        List<CircleFittingBean> beans = ring(8, false);
        SubwayCircleFittingLogic.Result r = logic.calculate(re, configs, new SubwayCircleFittingLogic.Parameter(beans, false));
        assertTrue(r.success);
        assertEquals(2.75, r.calculation_radius.getDouble(), E);
        // The ring lies in the plane X = 500, and the road runs along X from the origin, so centre
        // X and K both read 500.
        assertEquals(500, r.center_x.value.getDouble(), E);
        assertEquals(0.012, r.center_y.value.getDouble(), E);
        assertEquals(102.762, r.center_z.value.getDouble(), E);
        assertEquals(500, r.k.value.getDouble(), E);
        assertEquals(0.012, r.transverse_diff.value.getDouble(), E);
        assertEquals(0.012, r.vertical_diff.value.getDouble(), E);
        // Both ellipse axes equal 2·2.75 = 5.5 because the fitted ring is round.
        assertEquals(5.5, r.ellipse_major_axis.getDouble(), E);
        assertEquals(5.5, r.ellipse_minor_axis.getDouble(), E);
        // Point 3 at 145° lies exactly on the fitted circle, so its radial deviation is 0 and it
        // is marked as a success.
        assertEquals(0, beans.get(3).getRadialDeviation(), E);
        assertTrue(beans.get(3).isSuccess());
        // Fitting in the section needs the engine's XY->K, whose error code the licence stand-in makes non-zero.
        r = logic.calculate(re, configs, new SubwayCircleFittingLogic.Parameter(ring(8, true), true));
        // A failed fit returns no radius and sets resetUI.
        assertFalse(r.success);
        assertTrue(r.resetUI);
        assertNull(r.calculation_radius);
        assertEquals(RuntimeEnvironment.getApplication().getString(Rstring.circle_fitting_failed()), ShadowToast.getTextOfLatestToast());
        // Three points are refused before any fitting.
        assertTrue(logic.calculate(re, configs, new SubwayCircleFittingLogic.Parameter(ring(3, false), true)).resetUI);
    }

    @Test
    public void segmentPose() {
        // The ruler height of 0.8 is added to the measured H before comparing it with the design
        // centre.
        road.setSubwayCenterRulerHd(0.8);
        SubwaySegmentPoseLogic logic = new SubwaySegmentPoseLogic(context);
        SubwaySegmentPoseLogic.Result r = logic.calculate(re, new SubwaySegmentPoseLogic.Configs(3),
                new SubwaySegmentPoseLogic.Parameter("500", "0.1", "101.96", "12"));
        // The logic keeps the K of the last calculation, readable through getK.
        assertEquals(500, logic.getK(), E);
        assertEquals(0.1, r.met_transverse_diff.getDouble(), E);
        // 101.96 + 0.8 − 100 − 2.75
        assertEquals(0.01, r.met_vertical_diff.getDouble(), E);
        // Design height of the centre: 100 on the profile plus 2.75.
        assertEquals(102.75, r.met_design_z.getDouble(), E);
        assertEquals(500, r.met_design_x.getDouble(), E);
        assertTrue(r.mBtnRecord);
        // With an empty segment number the job asks for a reset, yet the segment number field is
        // still filled in the result.
        r = logic.calculate(re, new SubwaySegmentPoseLogic.Configs(3), new SubwaySegmentPoseLogic.Parameter("500", "0.1", "101.96", ""));
        assertTrue(r.resetUIWhenFailure);
        assertNotNull(r.met_segment_number);
    }

    /** Machine frame to world: yaw 1° right, nose 1° up, roll 0.5°, shifted to (500, 0.012, 102.762). */
    private static final SevenParaResult MACHINE = new SevenParaResult(500, 0.012, 102.762, 1800, -3600, 3600, 0);

    @Test
    public void tbmPoseAndItsChart() {
        // Front and rear reference points sit 5 m ahead of and 5 m behind the machine origin on
        // its axis, so they move opposite ways under the yaw.
        road.setTbmFrontReferencePoint(5, 0, 0);
        road.setTbmRearReferencePoint(-5, 0, 0);
        SubwayTbmPoseLogic logic = new SubwayTbmPoseLogic(context);
        SubwayTbmPoseLogic.Result r = logic.calOffset(re, 3, MACHINE);
        // The front point (5, 0, 0) turns to 5·(cos²1°, cos1°·sin1°, sin1°).
        double c = Math.cos(ONE_DEGREE), s = Math.sin(ONE_DEGREE);
        assertEquals(500 + 5 * c * c, r.met_front_calculation_x.getDouble(), E);
        assertEquals(0.012 + 5 * c * s, r.met_front_transverse_diff.getDouble(), E);
        assertEquals(0.012 + 5 * s, r.met_front_vertical_diff.getDouble(), E);
        // The rear point swings the other way under the 1° yaw, so its transverse offset is 0.012
        // − 5·cos1°·sin1°.
        assertEquals(0.012 - 5 * c * s, r.met_rear_transverse_diff.getDouble(), E);
        // The angles are compared as formatted text, so any change to their decimal places or
        // bracketed part fails these checks.
        assertEquals("0.50°(8.7)", r.met_rotate_angle);
        assertEquals("1.00°(17.4)", r.met_yaw_angle);
        assertEquals("1.00°(17.5)", r.met_pitch_angle);
        // Without a transform the job resets, and its angle field holds the calculate_failed text
        // checked below.
        SubwayTbmPoseLogic.Result none = logic.calOffset(re, 3, null);
        assertTrue(none.reset);
        // The rear point before the road's start: the front is shown, then the job resets.
        SubwayTbmPoseLogic.Result rearOff = logic.calOffset(re, 3, new SevenParaResult(2, 0, 100, 0, 0, 0, 0));
        assertTrue(rearOff.reset);
        assertEquals("K0+007.000", rearOff.met_front_calculation_k.getString());
        assertEquals(RuntimeEnvironment.getApplication().getString(Rstring.calculate_failed()), none.met_rotate_angle);

        // Chart data is built from the same road and transform. There are two series, and each
        // first point holds the front deviation scaled by −10 for the transverse series and by 10
        // for the vertical one.
        IWebDataResult web = WebDataHFactory.createWebData(new SubwayTbmPoseParam(re, MACHINE));
        assertTrue(web.isSuccess());
        assertEquals(2, web.getDataList().size());
        assertEquals(-10 * (0.012 + 5 * c * s), web.getDataList().get(0).getPoints().get(0).getY(), E);
        assertEquals(10 * (0.012 + 5 * s), web.getDataList().get(1).getPoints().get(0).getY(), E);
        // A null transform gives no chart data.
        assertFalse(WebDataHFactory.createWebData(new SubwayTbmPoseParam(re, null)).isSuccess());
    }

    @Test
    public void referencePointsFitTheMachineTransform() {
        TbmReferencePointArray refs = road.getTbmReferencePointList();
        SubwayTbmPoseLogic logic = new SubwayTbmPoseLogic(context);
        // Four design positions in the machine frame; only the last three get measured points
        // below.
        double[][] design = {{0, -3, 1}, {5, 3, 1}, {-4, 2, -2}, {3, -1, 2.5}};
        for (int i = 0; i < design.length; i++) {
            refs.add("p" + i, design[i][0], design[i][1], design[i][2]);
        }
        // Nothing measured yet: no transform, and the rows say so.
        assertNull(logic.calculate7Parameters(refs));
        assertEquals(RuntimeEnvironment.getApplication().getString(Rstring.cannot_calculate_for_the_moment()),
                logic.calculateMeasuredOrResidual(refs.get(0), null).tv_measured_x.getString());
        // p1..p3 measured where MACHINE puts them: the fit gives MACHINE back and no residual.
        for (int i = 1; i < design.length; i++) {
            // Each measured point is its design position carried through MACHINE, so the fit has
            // an exact answer.
            Coordinate m = CoorConverter.transByStrict7Para(new Coordinate(design[i][0], design[i][1], design[i][2]), MACHINE);
            refs.get(i).setMeasuredPoint(new BasePoint(m.getX(), m.getY(), m.getZ()));
        }
        SevenParaResult fitted = logic.calculate7Parameters(refs);
        // Shifts are checked to 1e-6, while rotations use a looser 1e-3.
        assertEquals(MACHINE.getDx(), fitted.getDx(), 1e-6);
        assertEquals(MACHINE.getDz(), fitted.getDz(), 1e-6);
        assertEquals(MACHINE.getRx(), fitted.getRx(), 1e-3);
        assertEquals(MACHINE.getRz(), fitted.getRz(), 1e-3);
        SubwayTbmPoseLogic.MeasuredOrResidual measured = logic.calculateMeasuredOrResidual(refs.get(2), fitted);
        // p2 was measured exactly where the fitted transform puts it, so its residuals are zero.
        assertEquals(0, measured.tv_residual_x.getDouble(), 1e-6);
        assertEquals(0, measured.tv_residual_z.getDouble(), 1e-6);
        // The unmeasured p0 is shown where the fitted transform puts it.
        Coordinate p0 = CoorConverter.transByStrict7Para(new Coordinate(0, -3, 1), MACHINE);
        // p0 has no measured point, so its row shows its design position carried through the
        // fitted transform.
        assertEquals(p0.getY(), logic.calculateMeasuredOrResidual(refs.get(0), fitted).tv_measured_y.getDouble(), 1e-6);
    }
}
