/*
 * Builds one straight road, a pier template with one corner point and a skewed pier layout, then
 * runs pier-point staking twice on the same logic object: once with a measured point to compare
 * against, once with a point index the template lacks. The getters for the pier centre and design
 * height report values from the last calculate call.
 */
package com.solravo.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import blankj.utilcode.util.Utils;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.PierLayout;
import cn.fenralio.surveyor.model.base.PierPoint;
import cn.fenralio.surveyor.model.base.PierTemplate;
import cn.fenralio.surveyor.model.base.Road;

import com.solravo.road.IRoadEditor;
import com.solravo.road.RoadImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stake-out of a template corner at a 60° skewed pier (K 100, D 2) on a road heading north from (1000, 2000). */
@RunWith(RobolectricTestRunner.class)
public class BridgeStakingLogicTest {
    private static final double E = 1e-6;

    @Test
    public void stakesTheChosenPierPoint() {
        Context app = RuntimeEnvironment.getApplication();
        Utils.init(RuntimeEnvironment.getApplication());
        Road road = new Road("R");
        RoadEditor editor = new RoadEditor(road);
        editor.addCurveElement(0, 1000, 1000, 2000, 0, 0, 0, false);
        IRoadEditor re = RoadImpl.roadEditorInstance(road);
        PierTemplate t = road.getPierTemplates().add("T", "T", 90, PierTemplate.LAYOUT_ZHENGZUO);
        t.getPierPoints().add("A", 1, 3, 0, PierPoint.TYPE_POINT_CORNER);
        PierLayout layout = road.getBridges().add("B").getPierLayouts()
                .add("P1", 100, 60, 2, 12, PierLayout.CALC_METHOD_OFFSET_FIRST, t);
        BridgeStakingLogic logic = new BridgeStakingLogic(() -> app);
        BridgeStakingLogic.Configs configs = new BridgeStakingLogic.Configs(false, 3, 0, false, false, null, 0);

        BridgeStakingLogic.Result r = logic.calculate(re, configs,
                new BridgeStakingLogic.Parameter("1102.5", "2004", "13", "100", "", "", 0, "", layout, 0), false);
        assertTrue(r.msg, r.status);
        // Centre (1100, 2002): 1000 plus K 100 on X and D 2 on Y.
        assertEquals("1100.000", logic.getPierLayoutCenterX());
        assertEquals("2002.000", logic.getPierLayoutCenterY());
        // Centre + 3·(cos60, sin60) + 1·(cos-30, sin-30).
        assertEquals(1102.3660254038, r.met_design_x.getDouble(), E);
        assertEquals(2004.0980762114, r.met_design_y.getDouble(), E);
        // Measured height 13 against the layout's design height 12 gives 1.
        assertEquals(1, r.met_move_up_down.getDouble(), E);
        assertEquals("12.000", logic.getDesighHeight());
        // Both moves are measured minus design.
        assertEquals(1102.5 - 1102.3660254038, r.met_move_k.getDouble(), E);
        assertEquals(2004 - 2004.0980762114, r.met_move_d.getDouble(), E);
        assertEquals(2, r.mDatas.size());

        // Index 3 names no point in a template holding only A, so the job is refused with a fixed
        // message.
        r = logic.calculate(re, configs, new BridgeStakingLogic.Parameter("", "", "", "100", "", "", 0, "", layout, 3), false);
        assertFalse(r.status);
        assertEquals("Target is null or inValidate!", r.msg);
    }
}
