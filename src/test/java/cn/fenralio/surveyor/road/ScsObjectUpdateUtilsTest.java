/*
 * Checks the SCS object helpers for platforms, hill slopes and rectangular and trapezium ditches.
 * Each call appends at -1 or at a position equal to the object count, or replaces the object at a
 * lower index, and after every change the section's side lines are rebuilt from the objects. Once
 * the last object is a CAD line, appending a slope or ditch is refused with 2220, while replacing
 * in place still works. Results are compared by their describe() text.
 */
package cn.fenralio.surveyor.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blankj.utilcode.util.Utils;

import cn.fenralio.surveyor.controller.ScsEditor;
import cn.fenralio.surveyor.model.side.SCS;
import cn.fenralio.surveyor.model.side.SideLineElement;
import cn.fenralio.surveyor.model.side.scsobject.ScsHillSlope;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.error.SolraVoResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SCS object edit helpers: append or replace, lines rebuilt each time, no append after a CAD line. */
@RunWith(RobolectricTestRunner.class)
public class ScsObjectUpdateUtilsTest {
    private static final double E = 1e-9;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void editsRebuildTheSideLines() {
        SCS scs = new SCS("id", "cut", false);
        ScsPlatformUpdateUtils.update(-1, scs, "p", 1, 0);
        assertTrue(ScsHillSlopeUpdateUtils.update(-1, scs, "h", 2, 1).isSuccess());
        assertTrue(ScsRectDitchUpdateUtils.update(-1, scs, "r", 0.5, 0.4, 0.6).isSuccess());
        assertEquals(5, scs.getSideLineElements().size()); // platform, slope, ditch wall/bottom/wall
        // Replacing the slope by a higher one moves everything after it.
        assertTrue(ScsHillSlopeUpdateUtils.update(1, scs, "h2", 3, 1).isSuccess());
        assertEquals(3, ScsHillSlope.dynamic_cast(scs.getScsObjects().get(1)).getHeight(), E);
        SideLineElement wall = scs.getSideLineElements().get(4);
        // End distance 4.4 = 1 + 3 + 0.4 adds up the platform, the slope and the ditch inputs. End
        // height 3 − 0.5 + 0.6 follows from the new slope height of 3.
        assertEquals(4.4, wall.getEndD(), E);
        assertEquals(3 - 0.5 + 0.6, wall.getEndH(), E);
        // Position == object count appends, though the section has more lines than objects.
        ScsPlatformUpdateUtils.update(scs.getScsObjects().size(), scs, "p2", 2, 0.5);
        assertEquals(4, scs.getScsObjects().size());
        // Index 2 holds the rectangular ditch, which a trapezium ditch now replaces.
        assertTrue(ScsTrapeziumDitchUpdateUtils.update(2, scs, "t", 1, 1, 1, 1, 1).isSuccess());
        assertTrue(scs.getScsObjects().get(2).isTrapeziumDitch());
        ScsDitchAddUtils.add(new ScsEditor(scs), "d", 3, 1, 1);
        // ScsDitchAddUtils appends, so the new ditch lands after p2 at index 4.
        assertTrue(scs.getScsObjects().get(4).isTrapeziumDitch());
        // 9 = platform 1 + slope 1 + trapezium 3 + platform 1 + trapezium 3 lines.
        assertEquals(9, scs.getSideLineElements().size());
    }

    @Test
    public void noAppendAfterACadLine() {
        SCS scs = new SCS("id", "fill", true);
        scs.getScsObjects().addCadLine("c", 0, 0, 3, -2);
        String cadError = SolraVoErrorCode.errorString(2220, true);
        SolraVoResult[] refused = {
                ScsHillSlopeUpdateUtils.update(-1, scs, "h", 2, 1),
                ScsRectDitchUpdateUtils.update(-1, scs, "r", 1, 1, 1),
                ScsTrapeziumDitchUpdateUtils.update(-1, scs, "t", 1, 1, 1, 1, 1)};
        for (SolraVoResult r : refused) {
            assertFalse(r.isSuccess());
            assertEquals(cadError, r.describe());
        }
        // Refused appends leave the object list untouched.
        assertEquals(1, scs.getScsObjects().size());
        // Replacing in place is still allowed.
        assertTrue(ScsHillSlopeUpdateUtils.update(0, scs, "h", 2, 1).isSuccess());
        // On this fill section the replacing slope's line ends at height -2.
        assertEquals(-2, scs.getSideLineElements().get(0).getEndH(), E);
    }
}
