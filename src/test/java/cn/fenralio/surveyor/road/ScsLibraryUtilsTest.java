/*
 * Exercises the SCS library helpers and the stake-range matchings that tie library entries to one
 * side of the road. libraryEntries adds and edits entries through ScsLibraryUpdateUtils and checks
 * that an edit keeps the same object with its parts and id. matchings builds three fill entries
 * directly, then places left-fill ranges by begin and end K. It checks refusals, looks ranges up
 * through RoadEditor, and deletes every range that uses one entry.
 */
package cn.fenralio.surveyor.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import blankj.utilcode.util.Utils;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.side.SCS;
import cn.fenralio.surveyor.model.side.ScsMatchingArray;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.road.RoadImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SCS library entries and their stake matchings, edited through the first commit's helpers. */
@RunWith(RobolectricTestRunner.class)
public class ScsLibraryUtilsTest {
    /**
     * Tab index that selects the left-fill matching list; every matching call below writes there.
     */
    private static final int LF = ScsMatchingLibraryUtils.TAB_INDEX_LEFT_FILL;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void libraryEntries() {
        Road road = new Road("r");
        IRoadEditor re = RoadImpl.roadEditorInstance(new RoadEditor(road));
        // First argument 0 writes to the fill list and 1 to the cut list, as the isFill checks at
        // the end show; position -1 appends.
        assertTrue(ScsLibraryUpdateUtils.update(0, -1, re, "F1", 0.5, 0).isSuccess());
        assertTrue(ScsLibraryUpdateUtils.update(1, -1, re, "C1", 0, 0).isSuccess());
        // A second fill entry named F1 is refused even with different offsets.
        assertEquals(SolraVoErrorCode.errorString(2221, true),
                ScsLibraryUpdateUtils.update(0, -1, re, "F1", 1, 1).describe());
        SCS f1 = road.getFillScsList().get(0);
        // A slope part is added so the edit below can be shown to keep parts.
        f1.getScsObjects().addHillSlope("h", 2, 1.5);
        String id = f1.getId();
        // Editing keeps the object (with its parts and id); only name and offsets change.
        assertTrue(ScsLibraryUpdateUtils.update(0, 0, re, "F1b", 1, 0.2).isSuccess());
        assertSame(f1, road.getFillScsList().get(0));
        assertEquals(id, f1.getId());
        assertEquals("F1b", f1.getName());
        assertEquals(0.2, f1.getSideBeginHOffset(), 1e-9);
        assertEquals(1, f1.getScsObjects().size());
        assertTrue(f1.isFill());
        assertFalse(road.getCutScsList().get(0).isFill());
    }

    @Test
    public void matchings() {
        Road road = new Road("r");
        SCS a = road.getFillScsList().add("a", "A", true, 0, 0);
        SCS b = road.getFillScsList().add("b", "B", true, 0, 0);
        SCS c = road.getFillScsList().add("c", "C", true, 0, 0);
        a.getScsObjects().addHillSlope("h", 2, 1.5);
        b.getScsObjects().addHillSlope("h", 3, 1.5);
        c.getScsObjects().addPlatform("p", 1, 0);
        IRoad r = RoadImpl.roadInstance(road);
        ScsMatchingArray list = road.getLeftFillMatchingList();

        // The last two arguments are the begin and end entry indices. Ranges 0..100 on a and
        // 200..300 on b leave a gap from 100 to 200.
        assertTrue(ScsMatchingLibraryUtils.update(r, LF, -1, 0, 100, false, 0, 0).isSuccess());
        assertTrue(ScsMatchingLibraryUtils.update(r, LF, -1, 200, 300, false, 1, 0).isSuccess());
        // A range in the gap is handed back as a deferred insert.
        ScsMatchingLibraryUtils.Result insert = ScsMatchingLibraryUtils.update(r, LF, -1, 120, 180, true, 0, 1);
        assertNotNull(insert.insertAction);
        insert.insertAction.run();
        // The gradual a-to-b range lands at index 1, between the two earlier ranges.
        assertEquals(3, list.size());
        assertSame(b, list.get(1).getMatchingEndScs());
        assertTrue(list.get(1).isGradualChange());

        // 50..150 overlaps the 0..100 range.
        assertEquals(err(2216), ScsMatchingLibraryUtils.update(r, LF, -1, 50, 150, false, 0, 0).describe());
        // Gradual change from a to c is refused with 2248; c's only part is a platform while a has
        // a slope. From a to itself, it is refused with 2249.
        assertEquals(err(2248), ScsMatchingLibraryUtils.update(r, LF, -1, 400, 500, true, 0, 2).describe());
        assertEquals(err(2249), ScsMatchingLibraryUtils.update(r, LF, -1, 400, 500, true, 0, 0).describe());
        // Editing index 1 to 90..180 would reach into the 0..100 range.
        assertEquals(err(2214), ScsMatchingLibraryUtils.update(r, LF, 1, 90, 180, false, 0, 0).describe());

        // The road editor finds the matching that holds a stake.
        RoadEditor editor = new RoadEditor(road);
        // K 250 lies in 200..300, now index 2 after the insert. K 110 falls in the uncovered
        // 100..120 stretch, and no right-fill range was ever made.
        assertSame(list.get(2), editor.getLeftFillScsMatching(250));
        assertNull(editor.getLeftFillScsMatching(110));
        assertNull(editor.getRightFillScsMatching(50));

        assertTrue(ScsMatchingLibraryUtils.isMatchingExist(r, "b", true));
        ScsMatchingLibraryUtils.deleteMatching(r, b, true); // both ranges that use b go
        // Only the 0..100 range on a remains.
        assertEquals(1, list.size());
        assertFalse(ScsMatchingLibraryUtils.isMatchingExist(r, "b", true));
    }

    private static String err(int code) {
        return SolraVoErrorCode.errorString(code, true);
    }
}
