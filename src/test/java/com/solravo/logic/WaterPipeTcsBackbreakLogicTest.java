/*
 * Builds a 100 m flat pipeline with one round section of R 1.5 matched over K 0..100. It checks
 * three ways the over/under-break job ends without a value: the engine refuses, the point lies
 * past the pipe's end, or the pipeline is empty. The section is created inside the matching call,
 * and its circle is added afterwards. The job reads the pipeline through a WaterEditor wrapper.
 */
package com.solravo.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import base.Rstring;

import cn.fenralio.surveyor.BCSdk;
import cn.fenralio.surveyor.model.tcs.TcsMatching;

import com.solravo.base.Vector3D;
import com.solravo.waterpipeline.WaterEditor;
import com.solravo.waterpipeline.WaterPipeline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Over/under-break of a measured point against a round pipe section of R 1.5 on a flat pipe due north at H 100. */
@RunWith(RobolectricTestRunner.class)
public class WaterPipeTcsBackbreakLogicTest {
    private static final double E = 1e-6;

    private static WaterPipeTcsBackbreakLogic.Parameter point(String x, String y, String z) {
        return new WaterPipeTcsBackbreakLogic.Parameter(x, y, z, "", "", "", 0, 0, 0, 0, false);
    }

    @Test
    public void backbreakEndsInTheMembershipRefusal() {
        Application app = RuntimeEnvironment.getApplication();
        BCSdk.init(app, "key");
        WaterPipeline wp = new WaterPipeline("w");
        // One level line from (0, 0, 100) to (100, 0, 100), so K equals X along the pipe.
        wp.getLineList().addSlopeLine("s", 0, new Vector3D(0, 0, 100), new Vector3D(100, 0, 100));
        // One matching over K 0..100 with section P and no second section (null).
        wp.getKaiwaMatchingList().add(0, 100, wp.getKaiwaTcsList().add("p", "P", 0), null, true, TcsMatching.GRADUAL_BY_ARC);
        wp.getKaiwaTcsList().get(0).getTCSElementList().addCircleElement(0, 0, 1.5);
        WaterEditor we = new WaterEditor(wp);
        // This logic is built from a Robolectric activity that has been created and set up.
        WaterPipeTcsBackbreakLogic logic = new WaterPipeTcsBackbreakLogic(Robolectric.buildActivity(Activity.class).setup().get());
        WaterPipeTcsBackbreakLogic.Configs configs = new WaterPipeTcsBackbreakLogic.Configs(3, false, false, false);

        // 1 right of and 1 above the axis at K 50: the licence stand-in refuses, so the engine's error code resets
        // the job before the over/under-break is shown.
        WaterPipeTcsBackbreakLogic.Result r = logic.calculate(we, configs, point("50", "1", "101"), null);
        assertTrue(r.reset);
        // A reset result leaves getK at −1.
        assertEquals(-1, logic.getK(), E);
        assertNull(r.met_backbreak);
        // The toast is posted, so the main looper runs before the text is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(Rstring.please_upgrade_to_a_premium_membership()), ShadowToast.getTextOfLatestToast());

        // Beyond the pipe's end the projection fails and the result resets.
        r = logic.calculate(we, configs, point("150", "0", "100"), null);
        // K 150 lies past the line's end at 100.
        assertTrue(r.reset);
        assertEquals(-1, logic.getK(), E);
        // An empty pipeline fails the input check.
        assertFalse(logic.calculate(new WaterEditor(new WaterPipeline("e")), configs, point("1", "1", "1"), null).success);
    }
}
