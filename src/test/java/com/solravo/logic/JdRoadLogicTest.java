/*
 * Builds a JD-type road from a begin point, one intersection with R 500 and two 100 m spirals, and
 * an end point, plus a flat profile, then computes both alignments before wrapping the editor. The
 * test takes the curve midpoint from its K and sends a point 2 m to its right back through XY to
 * K, expecting the same K and D 2.
 */
package com.solravo.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import blankj.utilcode.util.Utils;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Road;

import com.solravo.logic.bean.MiddleLineOffset;
import com.solravo.logic.bean.MiddleStakingOffset;
import com.solravo.road.IRoadEditor;
import com.solravo.road.RoadImpl;
import com.solravo.utils.IProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * K -> XY and XY -> K on a JD road: along +X from (0, 0), turning 30° right at (1000, 0) with R 500 and 100 m
 * spirals, flat at H 100.
 */
@RunWith(RobolectricTestRunner.class)
public class JdRoadLogicTest {
    private static final double E = 1e-4;
    private final IProvider<Context> context = RuntimeEnvironment::getApplication;
    private IRoadEditor re;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        Road road = new Road(Road.ROAD_TYPE_JD, "r", "id", "K", 0, 0);
        RoadEditor editor = new RoadEditor(road);
        road.getJdHorList().addBeginPoint(0, 0, 0);
        editor.addJDCurveElement("JD1", 1000, 0, 100, 100, 500);
        // The end lies 1000 m from the JD at 30° from +X, which sets the 30° deflection.
        editor.addJDEndPoint(1000 + 1000 * Math.cos(Math.PI / 6), 1000 * Math.sin(Math.PI / 6));
        road.getVerList().addBeginPoint(0, 100);
        road.getVerList().addEndPoint(2000, 100);
        editor.check_Cal4JD();
        editor.check_Cal_V(false);
        re = RoadImpl.roadEditorInstance(editor);
    }

    @Test
    public void curveMiddleFromItsStakeAndBack() {
        // QZ (K 996.718553) lies on the bisector, E = (R+p)/cos 15° - R = 18.500512 from the JD, heading 15°.
        K2XyLogic.Result r = new K2XyLogic(context).calculate(re,
                new K2XyLogic.Configs(false, 0, null, false, 6, 4, false, false, 0),
                new K2XyLogic.Parameters("996.718553", MiddleStakingOffset.manualInput(0),
                        MiddleLineOffset.manualInput("0"), "", "", "", "", "", ""));
        // The point is JD + 18.500512·(cos 105°, sin 105°), at right angles to the 15° heading.
        assertEquals(995.211715, r.designXYAngle.x.getDouble(), E);
        assertEquals(17.870123, r.designXYAngle.y.getDouble(), E);
        // Half the 30° deflection, π/12.
        assertEquals(Math.PI / 12, r.designXYAngle.tangentAngle.getDouble(), 1e-6);
        // Flat profile, so any K gives 100.
        assertEquals(100, r.designHeight.getDouble(), 1e-9);
        assertEquals(K2XyLogic.Result.MatchedHorElementType.jdCircle, r.matchedHorElementType);

        // 2 m right of that point.
        Xy2KLogic.Result k = new Xy2KLogic(context).calculate(re,
                new Xy2KLogic.Configs(false, false, 6, 4, false, false, 0),
                new Xy2KLogic.Parameters(String.valueOf(995.211715 + 2 * Math.cos(Math.PI / 12 + Math.PI / 2)),
                        String.valueOf(17.870123 + 2 * Math.sin(Math.PI / 12 + Math.PI / 2)), "", "", "90",
                        MiddleStakingOffset.manualInput(0)));
        assertTrue(k.success);
        // The looser 1e-4 tolerance absorbs the six-decimal rounding of the point fed back.
        assertEquals(996.718553, k.k.getDouble(), E);
        assertEquals(2, k.d.getDouble(), E);
    }
}
