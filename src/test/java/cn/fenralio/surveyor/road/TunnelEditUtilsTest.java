/*
 * Tests the tunnel edit helpers through IRoadEditor, together with the lookups that read what they
 * store. Matching ranges tie kaiwa sections to K spans, and the editor answers which range holds a
 * stake, the range bounds around it, and the middle-line offset. Middle-line offset points and
 * subway centre raises are kept in K order and interpolated between points. Feature points and
 * embedded parts check list selection, replacement and refusal near a break chain.
 */
package cn.fenralio.surveyor.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import blankj.utilcode.util.Utils;

import cn.fenralio.surveyor.model.base.CDoubleArray;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.tcs.TCS;
import cn.fenralio.surveyor.model.tcs.TcsMatching;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.road.RoadImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tunnel edit helpers through IRoadEditor, and the matching and offset lookups they feed. */
@RunWith(RobolectricTestRunner.class)
public class TunnelEditUtilsTest {
    private static final double E = 1e-9;
    /**
     * A fresh editor and road are built before each test, so no state is shared between tests.
     */
    private IRoadEditor re;
    private IRoad road;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        re = RoadImpl.roadEditorInstance(new Road(Road.ROAD_TYPE_XY, "r", "id", "K", 0, 0));
        road = re.getRoad();
        // Builds sections T5, T6 and T7, each with middle offset w − 5, that is 0, 1 and 2. T7
        // gets only the arc, so its element list differs from T5 and T6.
        for (double w : new double[]{5, 6, 7}) {
            TCS t = road.getKaiwaTcsList().add("t" + w, "T" + w, w - 5);
            t.getTCSElementList().addArcElement(3, -w, 3, w, Math.PI);
            if (w != 7) {
                t.getTCSElementList().addLineElement(0, -w, 3, -w);
            }
        }
    }

    private static String error(int code) {
        return SolraVoErrorCode.errorString(code, true);
    }

    @Test
    public void matchingsAreCheckedPlacedAndLookedUp() {
        // End K 100 lies before begin K 200.
        assertEquals(error(2229), TcsMatchingUtils.update(re, 200, 100, 0, -1, 0, 1, false, 1).describe());
        // Gradual change from section 0 to itself is refused with 2249; from T5 to T7, whose
        // element list differs, it is refused with 2248.
        assertEquals(error(2249), TcsMatchingUtils.update(re, 100, 200, 0, -1, 0, 0, false, 1).describe());
        assertEquals(error(2248), TcsMatchingUtils.update(re, 100, 200, 0, -1, 0, 2, false, 1).describe());
        assertTrue(TcsMatchingUtils.update(re, 100, 200, 0, -1, 0, 1, false, TcsMatching.GRADUAL_BY_LINE).isSuccess());
        assertTrue(TcsMatchingUtils.update(re, 200, 300, 0, -1, 1, 0, true, 1).isSuccess());
        // The range starting at section 1 stores no end section.
        assertNull(road.getKaiwaMatchingList().get(1).getMatchingEndTcs());
        assertEquals(error(2216), TcsMatchingUtils.update(re, 150, 250, 0, -1, 0, 1, false, 1).describe());
        // 0..100 lies in front of the first range, so it comes back as an insert and the list
        // stays at two until it runs.
        TcsMatchingUtils.Result front = TcsMatchingUtils.update(re, 0, 100, 0, -1, 2, 0, true, 1);
        assertEquals(2, road.getKaiwaMatchingList().size());
        front.insertAction.run();
        assertEquals(3, road.getKaiwaMatchingList().size());
        // Editing index 1 to 50..200 would reach over the 0..100 range, now at index 0.
        assertEquals(error(2214), TcsMatchingUtils.update(re, 50, 200, 0, 1, 0, 1, false, 1).describe());

        // Where two ranges meet, the one that begins there applies.
        assertSame(road.getKaiwaMatchingList().get(2), re.getKaiwaTcsMatching(200).get(0));
        assertEquals(1, re.getKaiwaTcsMatching(200).size());
        assertEquals(0, re.getKaiwaTcsMatching(350).size());
        // For K 150 the spacing holds the bounds of its range, 100 and 200. Past the last range, K
        // 350 gets the last end, 300, followed by NaN; with second argument 1 it gets nothing.
        CDoubleArray spacing = re.getTcsMatchingKSpacing(150, 0);
        assertEquals(100, spacing.get(0).getValue(), E);
        assertEquals(200, spacing.get(1).getValue(), E);
        assertEquals(300, re.getTcsMatchingKSpacing(350, 0).get(0).getValue(), E);
        assertTrue(re.getTcsMatchingKSpacing(350, 0).get(1).isNan());
        assertEquals(0, re.getTcsMatchingKSpacing(350, 1).size());
        // The sections' own middle offsets, 0 and 1, change gradually over 100..200; by hand T6 gives 1.
        assertEquals(0.5, re.calMiddleLineOffset(150), E);
        assertEquals(1, re.calMiddleLineOffset(150, true, 0, 1), E);
    }

    @Test
    public void offsetAndRaiseListsInterpolate() {
        // Points go in out of K order, 100, 300, 200 then 400; the lookups below find them sorted.
        assertTrue(MiddleLineOffsetUtils.newInstance(re, "100", "0", false, true).isSuccess());
        assertTrue(MiddleLineOffsetUtils.newInstance(re, "300", "4", false, false).isSuccess());
        assertTrue(MiddleLineOffsetUtils.newInstance(re, "200", "2", false, true).isSuccess());
        assertTrue(MiddleLineOffsetUtils.newInstance(re, "400", "0", true, true).isSuccess());
        // A second point at K 200 is refused; moving index 1 onto K 300, already taken, is refused
        // with 2215.
        assertEquals(error(2216), MiddleLineOffsetUtils.newInstance(re, "200", "9", false, true).describe());
        assertEquals(error(2215), MiddleLineOffsetUtils.update(re, 1, "300", "2", false, true).describe());
        assertEquals(0, re.calMiddleLineOffset(50), E);
        // Before K 100 the offset is 0; halfway along 100..200 it is 1.
        assertEquals(1, re.calMiddleLineOffset(150), E);
        // 200..300 along the cubic parabola: t = 0.75 gives 2 + 2 * 0.84375.
        assertEquals(3.6875, re.calMiddleLineOffset(275), E);
        assertEquals(4, re.calMiddleLineOffset(399, true, 0, 0), E);
        // At K 400 the last point's value 0 applies.
        assertEquals(0, re.calMiddleLineOffset(400), E);

        road.setSubwayCenterVerHd(1.5);
        assertTrue(SubwayCenterUpDownUtils.newInstance(re, "200", "0.3", false).isSuccess());
        assertTrue(SubwayCenterUpDownUtils.newInstance(re, "100", "0.1", false).isSuccess());
        assertEquals(error(2216), SubwayCenterUpDownUtils.newInstance(re, "100", "0", false).describe());
        assertEquals(error(2215), SubwayCenterUpDownUtils.update(re, 0, "200", "0", false).describe());
        // On base 1.5, raises of 0.1 at K 100 and 0.3 at K 200 blend linearly to 1.5 + 0.2 = 1.7
        // at K 150. Past K 200 the last raise holds, giving 1.8.
        assertEquals(1.7, re.getTcsCenterDesignHd(150), E);
        assertEquals(1.8, re.getTcsCenterDesignHd(250), E);
    }

    @Test
    public void featurePointsAndEmbeddedParts() {
        // The fifth argument picks the list. With 0, P is appended to the kaiwa list and Q then
        // replaces it at index 0; 2 sends P to the erchen list. R, passed 3, leaves the kaiwa list
        // at one entry.
        TcsFeaturePointUtils.update(road, "P", 1.5, -2, 0, -1, true);
        TcsFeaturePointUtils.update(road, "Q", 1, -3, 0, 0, false);
        TcsFeaturePointUtils.update(road, "R", 1, 1, 3, -1, false);
        assertEquals(1, road.getKaiwaTcsFeaturePointList().size());
        assertEquals("Q", road.getKaiwaTcsFeaturePointList().get(0).getName());
        assertEquals(-3, road.getKaiwaTcsFeaturePointList().get(0).getMiddleD(), E);
        TcsFeaturePointUtils.update(road, "P", 1.5, -2, 2, -1, true);
        assertEquals(2, road.getErchenTcsFeaturePointList().get(0).getMiddleD(), E);

        assertTrue(TunnelEmbeddedPartListUtils.update(re, "S1", "100", "n", -1, true, true, false, true).isSuccess());
        assertTrue(TunnelEmbeddedPartListUtils.update(re, "S2", "120", "m", 0, false, false, true, false).isSuccess());
        // S2 at index 0 replaces S1, taking its K and flags.
        assertEquals(1, road.getTunnelEmbeddedPartList().size());
        assertEquals(120, road.getTunnelEmbeddedPartList().get(0).getK(), E);
        assertTrue(road.getTunnelEmbeddedPartList().get(0).isBelongToChuzhi());
        road.getBreakChainList().add(500, 550);
        // With a break chain from 500 to 550, a part at K 520 is refused.
        assertEquals(error(2247), TunnelEmbeddedPartListUtils.update(re, "S3", "520", "", -1, false, true, true, true).describe());
    }
}
