/*
 * Drives the horizontal XY element helpers and the break-chain helper against a real road editor,
 * as the app calls them. Each test builds an empty road, appends elements by begin and end K, and
 * feeds each new element the previous one's end X, Y and direction. The tests then check the
 * stored list, the error texts and the deferred insert actions. Position -1 appends and a list
 * index edits in place. A span that falls in a gap comes back as an action that writes only when
 * run.
 */
package cn.fenralio.surveyor.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;
import cn.fenralio.surveyor.model.horizontalcurve.XYCurveElement;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.road.IRoad;
import com.solravo.road.IRoadEditor;
import com.solravo.road.RoadImpl;
import com.solravo.road.UpdateHorListUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import blankj.utilcode.util.Utils;

/** The XY edit helpers and break-chain helper, through IRoadEditor as the app uses them. */
@RunWith(RobolectricTestRunner.class)
public class HorXyUtilsTest {
    /**
     * Tolerance for coordinates and angles; chained elements pile up trigonometric round-off, so
     * exact equality would fail.
     */
    private static final double E = 1e-6;

    @Before
    public void init() {
        // Runs before each test and hands Utils the Robolectric application, so helper code that
        // reads it has a context.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    private static IRoadEditor newEditor() {
        // Every test gets its own empty XY road, so element lists never carry over between tests.
        return RoadImpl.roadEditorInstance(new Road(Road.ROAD_TYPE_XY, "r", "id", "K", 0, 0));
    }

    private static PointElement end(IRoadEditor re) {
        // The next element's start X, Y and direction come from the last element's end point. This
        // throws on an empty list, so call it only after a successful append.
        return re.getRoad().getHorList().get(re.getRoad().getHorList().size() - 1).getEndPoint();
    }

    private static void assertError(int code, HorXyUtilsResult.Result r) {
        assertNotNull(r.failureState);
        // Compares the full described message, not just the code, so the result must carry
        // failureState and its text must equal errorString(code, true).
        assertEquals(SolraVoErrorCode.errorString(code, true), r.failureState.solraVoResult.describe());
    }

    @Test
    public void buildsAStraightSpiralArcSpiralStraight() {
        IRoadEditor re = newEditor();
        // Each later call starts where the previous element ended, read back through end(re), so
        // the appends must run in this order.
        assertNotNull(HorXyLineUtils.update(re, false, -1, 0, 100, 1000, 2000, 0, 0, 0).successState);
        PointElement p = end(re);
        HorXyInUtils.update(re, false, -1, 100, 150, p.getX(), p.getY(), false, 200, p.getDirAngle());
        p = end(re);
        HorXyCircleUtils.update(re, -1, false, 150, 250, p.getDirAngle(), p.getX(), p.getY(), false, 200);
        p = end(re);
        HorXyOutUtils.update(re, false, -1, 250, 300, p.getX(), p.getY(), p.getDirAngle(), 200, false);
        p = end(re);
        assertNotNull(HorXyLineUtils.update(re, false, -1, 300, 400, p.getX(), p.getY(), p.getDirAngle()).successState);
        // Turn: 50/400 + 100/200 + 50/400 = 0.75 rad, all to the right.
        XYCurveElement last = re.getRoad().getHorList().get(4);
        // The final straight's start direction holds the sum of every earlier turn.
        assertEquals(0.75, last.getStartPoint().getDirAngle(), E);
        assertTrue(re.getRoad().getHorList().get(1).isInTransCurveElement());
        assertEquals(200, re.getRoad().getHorList().get(3).getStartR(), 0);
        // The joint points agree with continueKInMetre2XY on either side.
        PointElement mid = re.continueKInMetre2XY(250, 0, Math.PI / 2);
        // K 250 is the arc-to-transition joint, so the point computed from stake K must match the
        // stored start of element 3.
        assertEquals(re.getRoad().getHorList().get(3).getStartPoint().getX(), mid.getX(), E);
        assertEquals(re.getRoad().getHorList().get(3).getStartPoint().getY(), mid.getY(), E);
    }

    @Test
    public void placementAndErrorCodes() {
        IRoadEditor re = newEditor();
        // A zero-length span, begin and end K both 100, is refused with 2229 on an empty road.
        assertError(2229, HorXyLineUtils.update(re, false, -1, 100, 100, 0, 0, 0));
        // A transition given radius 0 is refused.
        assertError(2234, HorXyInUtils.update(re, false, -1, 0, 10, 0, 0, false, 0, 0));
        // An ovate whose two radii are equal, 100 and 100, is refused.
        assertError(2244, HorXyOvateUtils.update(re, false, -1, 0, 10, 0, 0, 100, 100, 0, false));
        HorXyLineUtils.update(re, false, -1, 0, 100, 0, 0, 0);
        HorXyLineUtils.update(re, false, -1, 200, 300, 200, 0, 0);
        // 50..150 overlaps the stored 0..100 line.
        assertError(2216, HorXyLineUtils.update(re, false, -1, 50, 150, 0, 0, 0));
        // Index 2 lies past the two stored elements.
        assertError(2218, HorXyLineUtils.update(re, true, 2, 300, 400, 0, 0, 0));
        // A span in the gap comes back as a deferred insert; nothing is written until it runs.
        HorXyUtilsResult.Result gap = HorXyOvateUtils.update(re, false, -1, 100, 200, 100, 0, 400, 200, 0, true);
        assertEquals(2, re.getRoad().getHorList().size());
        // Running the insert puts the ovate at index 1, between the two lines, and reports 1 as
        // the first element to redraw.
        assertEquals(1, gap.failureState.insertAction.run().shouldUpdateHorList.position);
        XYCurveElement ovate = re.getRoad().getHorList().get(1);
        assertTrue(ovate.isOvateCurveElement());
        assertEquals(-400, ovate.getStartR(), 0);
        // Curvature runs linearly from 1/400 to 1/200 over 100 m, so the turn is (0.0025 + 0.005)
        // × 100 / 2 = 0.375 rad. The stored angle holds it as a negative turn wrapped by 2π.
        assertEquals(-(1 / 400.0 + 1 / 200.0) * 100 / 2, ovate.getEndPoint().getDirAngle() - 2 * Math.PI, E);
        // Editing in place: the first line turned to 90° ends at (0, 100), and the list after it is to be redrawn.
        assertEquals(0, HorXyLineUtils.update(re, false, 0, 0, 100, 0, 0, 90, 0, 0).successState.shouldUpdateHorList.position);
        assertEquals(100, re.getRoad().getHorList().get(0).getEndPoint().getY(), E);
    }

    @Test
    public void followingElementsAreRechainedAfterAnEdit() {
        IRoadEditor re = newEditor();
        HorXyLineUtils.update(re, false, -1, 0, 100, 0, 0, 0);
        HorXyLineUtils.update(re, false, -1, 100, 200, 100, 0, 0);
        // The first line turned to 90° ends at (0, 100); the second follows it there.
        HorXyUtilsResult.Result edit = HorXyLineUtils.update(re, false, 0, 0, 100, 0, 0, 90, 0, 0);
        // The edit rewrites only element 0; doUpdate re-chains from the reported position onward.
        // Without it, element 1 would still start at (100, 0).
        UpdateHorListUtils.doUpdate(re, re.getRoad(), edit.successState.shouldUpdateHorList.position);
        XYCurveElement next = re.getRoad().getHorList().get(1);
        assertEquals(100, next.getStartPoint().getY(), E);
        assertEquals(0, next.getStartPoint().getX(), E);
        assertEquals(200, next.getEndPoint().getY(), E);
    }

    @Test
    public void elementsFromCoordinates() {
        IRoadEditor re = newEditor();
        // Line by two points: end K = begin K + distance.
        HorXyLineUseCoordinatorUtils.update(re, false, -1, 100, 0, 0, 30, 40);
        XYCurveElement line = re.getRoad().getHorList().get(0);
        // The distance from (0, 0) to (30, 40) is 50, so begin K 100 gives end K 150.
        assertEquals(150, line.getEndPoint().getK(), E);
        assertTrue(line.isUseCoordinate());
        // Arc R 100 through two points 100 apart (right turn): it ends on the second point.
        assertNull(HorXyCircleUseCoordinatorUtils.update(re, -1, false, 150, 30, 40, 130, 40, false, 100)
                .successState.shouldUpdateHorList);
        XYCurveElement arc = re.getRoad().getHorList().get(1);
        assertEquals(130, arc.getEndPoint().getX(), E);
        assertEquals(40, arc.getEndPoint().getY(), E);
        // A 100 chord on radius 100 subtends 60°, so the arc is 100·π/3 ≈ 104.72 long and ends at
        // K 150 plus that.
        assertEquals(150 + 100 * Math.PI / 3, arc.getEndPoint().getK(), E);
        // (0, 0) and (0, 300) are 300 apart, more than the 200 diameter of an R 100 arc, so no
        // such arc joins them.
        assertError(2225, HorXyCircleUseCoordinatorUtils.update(re, -1, false, 300, 0, 0, 0, 300, false, 100));
    }

    @Test
    public void breakChainEdits() {
        // Break chains need only a plain IRoad; each update takes a before K and an after K.
        IRoad road = RoadImpl.roadInstance(new Road("r"));
        assertTrue(BreakChainUtils.update(road, -1, 1000, 1050, false).isSuccess());
        assertTrue(BreakChainUtils.update(road, -1, 2000, 1990, false).isSuccess());
        // Not beyond the last chain's extent.
        assertFalse(BreakChainUtils.update(road, -1, 1995, 2100, false).isSuccess());
        // Index 1 is edited with the flag true, and its before K becomes 1500.
        assertTrue(BreakChainUtils.update(road, 1, 1500, 1520, true).isSuccess());
        assertEquals(1500, road.getBreakChainList().get(1).getBeforeK(), 0);
        // The same index with after K 2500 is refused with 2213.
        assertEquals(SolraVoErrorCode.errorString(2213, true),
                BreakChainUtils.update(road, 1, 1500, 2500, false).describe());
        // Deleting index 0 leaves two entries, whose types are then checked in order.
        BreakChainUtils.deleteBreakChain(road, 0);
        assertEquals(2, road.getBreakChainList().size());
        assertEquals(0, road.getBreakChainList().get(0).getType());
        assertEquals(1, road.getBreakChainList().get(1).getType());
    }
}
