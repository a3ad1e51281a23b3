/*
 * Tests the profile, plate, superelevation and widening helpers through IRoad and IRoadEditor.
 * Profile points must start with a begin point; fold points and curves placed between existing
 * points come back as deferred inserts. Heights and grades are then read through calVerDesignH.
 * Plates are added, replaced and mirrored. Superelevation and widening points are placed per plate
 * tab and interpolated by K.
 */
package cn.fenralio.surveyor.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import blankj.utilcode.util.Utils;

import cn.fenralio.surveyor.model.base.Plate;
import cn.fenralio.surveyor.model.base.Road;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.road.RoadImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profile, plate, superelevation and widening edit helpers, through IRoad/IRoadEditor as the app uses them. */
@RunWith(RobolectricTestRunner.class)
public class VerPlateEditUtilsTest {
    private static final double E = 1e-9;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    private static void assertError(int code, String describe) {
        assertEquals(SolraVoErrorCode.errorString(code, true), describe);
    }

    @Test
    public void profilePoints() {
        Road road = new Road("v");
        IRoadEditor re = RoadImpl.roadEditorInstance(road);
        // The begin point comes first: a fold point or a curve on an empty profile is refused.
        assertError(2227, VerFoldUtils.update(re, false, -1, 300, 106, false).describe());
        assertError(2227, VerBPPUtils.update(re, false, -1, 300, 106, 5000, false).describe());
        // Begin at K 0 and end at K 1000 both sit at height 100.
        assertTrue(VerBeginUtils.update(re, -1, 0, 100, false).isSuccess());
        assertTrue(VerEndUtils.update(re, -1, 1000, 100, false).isSuccess());
        // Between existing points a fold point or a curve is handed back as a deferred insert.
        VerFoldUtils.Result fold = VerFoldUtils.update(re, false, -1, 300, 106, false);
        // Running the fold insert places it at index 1, and the curve at K 600 then goes in at
        // index 2.
        fold.insertAction.run();
        VerBPPUtils.Result curve = VerBPPUtils.update(re, false, -1, 600, 106, 5000, false);
        curve.insertAction.run();
        assertTrue(road.getVerList().get(1).isFoldPoint() && road.getVerList().get(2).isCircleElement());
        // A grade of 0 from the fold at 106 leads in; out of the curve, (100 − 106) / 400 = −1.5
        // %, so T = 5000 × 0.015 / 2.
        assertEquals(106, re.calVerDesignH(300), E);
        // Grades 0 and −1.5 %: T = 37.5, E = T²/2R.
        assertEquals(106 - 37.5 * 37.5 / 10000, re.calVerDesignH(600), E);
        // A second begin point is refused.
        assertError(2226, VerBeginUtils.update(re, -1, 0, 90, false).describe());
        // A curve of radius 0 is refused; moving the curve onto the fold point at K 300 is refused
        // with 2214.
        assertError(2234, VerBPPUtils.update(re, false, 2, 650, 106, 0, false).describe());
        assertError(2214, VerBPPUtils.update(re, false, 2, 300, 106, 5000, false).describe());
        // Another point at K 300 is refused.
        assertError(2216, VerFoldUtils.update(re, false, -1, 300, 1, false).describe());
        // The end point cannot move to K 500, before the curve at 600.
        assertError(2214, VerEndUtils.update(re, 3, 500, 100, false).describe());
        // Editing the curve point moves it and recalculates.
        assertTrue(VerBPPUtils.update(re, false, 2, 650, 106, 5000, false).isSuccess());
        assertEquals(106, re.calVerDesignH(300), E);
        assertEquals(650, road.getVerList().get(2).getSlopeChangePoint().getK(), 0);
    }

    @Test
    public void platesSuperelevationAndWidening() {
        Road road = new Road("p");
        IRoadEditor re = RoadImpl.roadEditorInstance(road);
        IRoad iroad = re.getRoad();
        // First argument 0 selects the left list; only lane is flagged true, and checkMainPlate
        // below accepts index 0 alone.
        PlateUtils.update(re, 0, -1, "lane", 3.5, -0.02, 0, true);
        PlateUtils.update(re, 0, -1, "shoulder", 1, 0.03, 0.1, false);
        // Index 1 replaces the shoulder with the verge.
        PlateUtils.update(re, 0, 1, "verge", 0.75, 0.04, 0.1, false);
        assertEquals("verge", road.getLeftPlateList().get(1).getName());
        assertError(2217, PlateUtils.checkMainPlate(true, road, 0, -1).describe());
        assertTrue(PlateUtils.checkMainPlate(true, road, 0, 0).isSuccess());
        PlateUtils.mirror(iroad, 0);
        assertEquals(2, road.getRightPlateList().size());
        // The mirrored verge's width 0.75 becomes its default widen on the right.
        assertEquals(0.75, road.getRightPlateList().get(1).getDefaultWiden(), 0);

        // Tab 0 is the outermost left plate; the slope is given in percent.
        assertTrue(SuperUtils.update(iroad, -1, 0, 1, 100, 4).isSuccess());
        // A point at K 50 falls before the one at K 100, so it comes back as an insert.
        SuperUtils.Result early = SuperUtils.update(iroad, -1, 0, 1, 50, 2);
        assertNotNull(early.insertAction);
        early.insertAction.run();
        Plate verge = road.getLeftPlateList().get(1);
        // 2 % at K 50 and 4 % at K 100 blend linearly to 3 % = 0.03 at K 75.
        assertEquals(0.03, verge.calSuper(75), E);
        // After the insert, index 0 holds K 50; moving it onto the taken K 100 is refused.
        assertError(2215, SuperUtils.update(iroad, 0, 0, 1, 100, 2).describe());

        // Tab 2 is the first right plate: widen it by 0.5 from K 100 to 200 on the 4t³ − 3t⁴ curve.
        assertTrue(WidenUtils.update(iroad, -1, 2, 100, 0, 4).isSuccess());
        assertTrue(WidenUtils.update(iroad, -1, 2, 200, 0.5, 1).isSuccess());
        // The insert is never run, so K 150 is computed from the two stored points only.
        WidenUtils.Result between = WidenUtils.update(iroad, -1, 2, 150, 0.2, 1);
        assertNotNull(between.insertAction);
        // At t = 0.5, 4·0.125 − 3·0.0625 = 0.3125, so the width is 3.5 + 0.5 × 0.3125.
        assertEquals(3.5 + 0.5 * 0.3125, road.getRightPlateList().get(0).calWiden(150), E);
        // K 200 already has a point; this Result wraps its SolraVoResult in the result field.
        assertError(2216, WidenUtils.update(iroad, -1, 2, 200, 0.5, 1).result.describe());
    }
}
