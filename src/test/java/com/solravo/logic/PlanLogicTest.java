/*
 * Runs the survey calculators and the plan staking jobs against a straight road due north from (0,
 * 0), K 0 to 1000, level at H 100. Every input goes in as a string, the way a form supplies it,
 * and failures come back in Result fields, as an error text or a false success flag, rather than
 * as exceptions.
 */
package com.solravo.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import base.Rstring;

import blankj.utilcode.util.Utils;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;
import cn.fenralio.surveyor.model.horizontalcurve.XYInTransCurveElement;

import com.solravo.autounit.AngleUnit;
import com.solravo.logic.bean.Aim;
import com.solravo.logic.bean.MeasuredPoint;
import com.solravo.logic.bean.MiddleStakingOffset;
import com.solravo.logic.bean.StakingPoint;
import com.solravo.road.IRoadEditor;
import com.solravo.road.RoadImpl;
import com.solravo.road.move.MoveK;
import com.solravo.road.move.MoveLeftRight;
import com.solravo.road.move.UpDown;
import com.solravo.utils.IProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The calculators and staking jobs of the plan part, started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class PlanLogicTest {
    private static final double E = 1e-6;
    private final IProvider<Context> ctx = RuntimeEnvironment::getApplication;
    /** A straight due north from (0,0), K 0..1000, profile level at H 100. */
    private IRoadEditor re;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        RoadEditor editor = new RoadEditor(new Road(Road.ROAD_TYPE_XY, "r", "id", "K", 0, 0));
        editor.addCurveElement(0, 1000, 0, 0, 0, 0, 0, false);
        editor.addV_BeginPoint(0, 100);
        editor.addV_EndPoint(1000, 100);
        editor.check_Cal_V(true);
        re = RoadImpl.roadEditorInstance(editor);
    }

    @Test
    public void surveyCalculators() {
        SimpleForwardCalLogic.Result f = new SimpleForwardCalLogic(ctx).calculate(new SimpleForwardCalLogic.Configs(3),
                new SimpleForwardCalLogic.Parameter("0", "0", "90", "10"));
        assertEquals(0, f.met_foresight_x.getDouble(), E);
        assertEquals(10, f.met_foresight_y.getDouble(), E);
        SimpleInverseCalLogic.Result i = new SimpleInverseCalLogic(ctx).calculate(new SimpleInverseCalLogic.Configs(3, 2),
                new SimpleInverseCalLogic.Parameter("0", "0", "10", "10"));
        assertEquals(Math.sqrt(200), i.met_distance.getDouble(), E);
        // √(10² + 10²) = √200, and the azimuth comes back in radians.
        assertEquals(Math.PI / 4, i.met_azimuth.getDouble(), E);
        AdvanceForwardCalLogic.Result af = new AdvanceForwardCalLogic(ctx).calculate(new AdvanceForwardCalLogic.Configs(3),
                new AdvanceForwardCalLogic.Parameter("0", "0", "100", "1.5", "0", "0", "", "100", "1.5"));
        assertEquals(100, af.met_foresight_x.getDouble(), E);
        assertEquals(100, af.met_foresight_z.getDouble(), E);
        // A lone minus as instrument height is illegal input, not a failed parse.
        af = new AdvanceForwardCalLogic(ctx).calculate(new AdvanceForwardCalLogic.Configs(3),
                new AdvanceForwardCalLogic.Parameter("0", "0", "100", "-", "0", "0", "", "100", "1.5"));
        // The message is the app's input_illegal string, read from resources.
        assertEquals(RuntimeEnvironment.getApplication().getString(Rstring.input_illegal()), af.met_hi.error);
        AdvanceInverseCalLogic.Result ai = new AdvanceInverseCalLogic(ctx).calculate(new AdvanceInverseCalLogic.Configs(3, 2),
                new AdvanceInverseCalLogic.Parameter("0", "0", "0", "30", "40", "2"));
        // From (0, 0, 0) to (30, 40, 2): 3-4-5 gives 50 horizontally, and a 2 m rise over 50 m
        // reads as 1:25.
        assertEquals(50, ai.met_hor_distance.getDouble(), E);
        assertEquals("1:25", ai.met_N);
        TransCurveParaCalculatorLogic.Results t = new TransCurveParaCalculatorLogic(ctx).calculate(
                new TransCurveParaCalculatorLogic.Parameters("200", "30", "100"));
        assertEquals(500, t.transCurveParameterEtR1.getDouble(), E);
        assertEquals(125, t.transCurveParameterEtR2.getDouble(), E);
    }

    @Test
    public void toolCurveSolvesTheSpiralLength() {
        // End point of a 50 m spiral to R 200 from (0,0) heading north; L left blank is solved back to 50, A = 100.
        PointElement end = new XYInTransCurveElement(0, 50, 0, 0, 0, 200).getEndPoint();
        // L is passed blank so the calculator must solve it from the end point's coordinates.
        ToolCurveParameterCalcLogic.Results r = new ToolCurveParameterCalcLogic(ctx).calculate(
                new ToolCurveParameterCalcLogic.Configs(2, 3), new ToolCurveParameterCalcLogic.Parameters(
                        "0", "0", String.valueOf(end.getX()), String.valueOf(end.getY()), "0", "200", ""));
        assertTrue(r.inTransCurve);
        assertEquals(50, r.fragmentToolCurveParameterCalcMetLength.value.getDouble(), 1e-4);
        // A² = R·L = 200 × 50 = 10000.
        assertEquals(100, r.fragmentToolCurveParameterCalcMetCurveA.getDouble(), 1e-4);
        assertEquals(0, r.fragmentToolCurveParameterCalcMetBeginAzimuth.getDouble(), 1e-6);
    }

    @Test
    public void xy2kAndStaking() {
        Xy2KLogic.Result x = new Xy2KLogic(ctx).calculate(re, new Xy2KLogic.Configs(false, false, 3, 2, false, false, 0),
                new Xy2KLogic.Parameters("500", "5", "100.2", "", "", MiddleStakingOffset.useMiddleOffset()));
        assertTrue(x.success);
        // The K comes back formatted with its prefix, as K0+500.000.
        assertEquals("K0+500.000", x.k.getString());
        assertEquals(5, x.d.getDouble(), E);
        assertEquals(100, x.designH.getDouble(), E);
        // All three coordinates blank: refused before any calculation.
        x = new Xy2KLogic(ctx).calculate(re, new Xy2KLogic.Configs(false, false, 3, 2, false, false, 0),
                new Xy2KLogic.Parameters("", "", "", "", "", MiddleStakingOffset.useMiddleOffset()));
        assertFalse(x.success);
        // On refusal the K stays null and the X field carries the error.
        assertTrue(x.k == null && x.x.error != null);

        PointStakingLogic.Result p = new PointStakingLogic(ctx).calculate(re, new PointStakingLogic.Configs(3, 0),
                new PointStakingLogic.Parameter(new MeasuredPoint(500, 5, 100.3), new StakingPoint(498, 8, 100), null));
        assertEquals(MoveK.small, p.kMove.move);
        assertEquals(2, p.kMove.value.getDouble(), E);
        assertEquals(MoveLeftRight.right, p.dMove.move);
        assertEquals(UpDown.down, p.upDownMove.move);
        // A measured point beyond the road end has no K.
        p = new PointStakingLogic(ctx).calculate(re, new PointStakingLogic.Configs(3, 0),
                new PointStakingLogic.Parameter(new MeasuredPoint(1200, 0, 0), new StakingPoint(498, 8, 100), null));
        assertEquals(MoveK.invalidate, p.kMove.move);

        StakingAssistantLogic.Result a = new StakingAssistantLogic(ctx).calculate(re, new StakingAssistantLogic.Configs(3),
                new StakingAssistantLogic.Parameter(new BasePoint(500, 5), new BasePoint(498, 8), null, 0));
        // Here the moves are plain measured minus stake: 500 − 498 = 2 and 5 − 8 = −3.
        assertEquals(2, a.tv_k_move.getDouble(), E);
        assertEquals(-3, a.tv_d_move.getDouble(), E);

        // One LineStakingLogic is kept so its getters can be read after calculate.
        LineStakingLogic line = new LineStakingLogic(ctx);
        // Measured 2 m left of K 400 and 0.5 below the profile, aiming at (410, 0, 100).
        LineStakingLogic.Result l = line.calculate(re, new LineStakingLogic.Configs(false, null, 3),
                new LineStakingLogic.Parameter(new BasePoint(400, -2, 99.5), new Aim("a", 410, 0, 100, "", ""),
                        "L", 0, 0, 0, 1000, 0, 0, 0, 0, 0));
        assertTrue(l.success);
        assertEquals(400, line.getMeasurePointXY2k(), E);
        assertEquals(-2, line.getMeasurePointDistance(), E);
        // The start and end distances, 400 and 600, together span the 1000 m run.
        assertEquals(400, l.startDistance.getDouble(), E);
        assertEquals(600, l.endDistance.getDouble(), E);
        // The aim lies 10 north and 2 east: azimuth atan(2/10) = 11°18'35.8".
        assertEquals("11°18'35.8\"", l.mTargetAzimuth.getString(AngleUnit.degreeDMS));
        // A measured point at X −50 is before K 0, so line staking fails.
        assertFalse(line.calculate(re, new LineStakingLogic.Configs(false, null, 3),
                new LineStakingLogic.Parameter(new BasePoint(-50, 0, 0), new Aim("a", 0, 0, 0, "", ""),
                        "L", 0, 0, 0, 1000, 0, 0, 0, 0, 0)).success);
    }
}
