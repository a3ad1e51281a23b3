/*
 * Drives the HorJD*Utils edit helpers through an IRoadEditor on a JD road, checking both their
 * error results and the stakes recomputed after each edit. Index -1 appends a point; a list index
 * edits or inserts at that place. The begin point must come first and the end point last. Errors
 * are compared with the text SolraVoErrorCode.errorString gives for the expected code. Robolectric
 * supplies the Android application that Utils.init receives before every test.
 */
package cn.fenralio.surveyor.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.horizontalcurve.JDCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.JDElementArray;
import cn.fenralio.surveyor.model.horizontalcurve.JDEndPoint;
import cn.fenralio.surveyor.model.horizontalcurve.JDFiveCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.JDFoldPoint;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;
import cn.fenralio.surveyor.model.horizontalcurve.XJDCurveElement;

import com.solravo.error.SolraVoErrorCode;
import com.solravo.error.SolraVoResult;
import com.solravo.road.IRoadEditor;
import com.solravo.road.RoadImpl;

import blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The JD edit helpers through IRoadEditor: legs along +X, turning 30° right at (1000, 0). */
@RunWith(RobolectricTestRunner.class)
public class HorJDUtilsTest {
    private static final double E = 1e-5;
    private static final double C = Math.cos(Math.toRadians(30));
    private static final double S = Math.sin(Math.toRadians(30));

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    private static IRoadEditor begin() {
        IRoadEditor re = RoadImpl.roadEditorInstance(new Road(Road.ROAD_TYPE_JD, "r", "id", "K", 0, 0));
        // The begin point goes in at index -1 with K 0 at the origin, so tests using this start
        // from a road holding only that point.
        assertTrue(HorJDBeginUtils.update(re, -1, 0, 0, 0).isSuccess());
        return re;
    }

    private static void assertError(int code, SolraVoResult r) {
        // describe() must match errorString(code, true) word for word.
        assertEquals(SolraVoErrorCode.errorString(code, true), r.describe());
    }

    private static JDElementArray jds(IRoadEditor re) {
        return re.getRoad().getJdHorList();
    }

    @Test
    public void editsTheListAndRecomputesTheStakes() {
        IRoadEditor re = RoadImpl.roadEditorInstance(new Road(Road.ROAD_TYPE_JD, "r", "id", "K", 0, 0));
        // An end point before any begin point is refused.
        assertError(2227, HorJDEndUtils.update(re, -1, 1, 1));
        assertTrue(HorJDBeginUtils.update(re, -1, 0, 0, 0).isSuccess());
        // A second begin point appended with -1 is refused.
        assertError(2226, HorJDBeginUtils.update(re, -1, 5, 0, 0));
        // All-zero curve data, radius included, is refused; a spiral parameter of 200 with no
        // spiral length gets another code.
        assertError(2234, HorJDJdUtils.update(re, false, -1, "JD1", 1000, 0, 0, 0, 0, 0, 0));
        assertError(2235, HorJDJdUtils.update(re, false, -1, "JD1", 1000, 0, 0, 0, 200, 0, 500));
        // Blank A filled from A² = R·Ls.
        assertTrue(HorJDJdUtils.update(re, false, -1, "JD1", 1000, 0, "100", "100", "", "", 500).isSuccess());
        assertEquals(Math.sqrt(50000), JDCurveElement.dynamic_cast(jds(re).get(1)).getA1(), 1e-9);
        assertTrue(HorJDEndUtils.update(re, -1, 1000 + 1000 * C, 1000 * S).isSuccess());
        // A second end point is refused.
        assertError(2228, HorJDEndUtils.update(re, -1, 0, 0));
        // Inserting a fold point at index 3, after the end point, is refused; at index 1 it goes
        // in before the curve, which moves to index 2.
        assertError(2218, HorJDFoldUtils.update(re, true, 3, "F", 500, 0));

        // Begin K moves every stake; a fold point on the straight leaves the curve as it was.
        assertTrue(HorJDBeginUtils.update(re, 0, 100, 0, 0).isSuccess());
        assertTrue(HorJDFoldUtils.update(re, true, 1, "F", 500, 0).isSuccess());
        // The fold point at (500, 0) is 500 m from the begin, so K = 100 + 500.
        assertEquals(600, JDFoldPoint.dynamic_cast(jds(re).get(1)).getK(), 1e-9);
        JDCurveElement c = JDCurveElement.dynamic_cast(jds(re).get(2));
        // 815.818859 + 100: splitting the straight leg leaves the curve geometry unchanged.
        assertEquals(915.818859, c.getZHK(), E);
        assertEquals(2093.437106, JDEndPoint.dynamic_cast(jds(re).get(3)).getK(), E);
        assertTrue(HorJDEndUtils.update(re, 3, 1000 + 500 * C, 500 * S).isSuccess());
        // Moving the end 500 m back along the leg cuts 500 from its stake.
        assertEquals(1593.437106, JDEndPoint.dynamic_cast(jds(re).get(3)).getK(), E);
        // No overlap is reported for the curve at index 2.
        assertNull(CheckJdHorKOverlapUtils.check(re, 2));
    }

    @Test
    public void overlappingTangentsAreReported() {
        IRoadEditor re = begin();
        double a = Math.sqrt(50000);
        HorJDJdUtils.update(re, false, -1, "JD1", 1000, 0, 100, 100, a, a, 500);
        // 300 m on, turning 30° back: two tangents of 184.18 m overlap by 68.36 m.
        HorJDJdUtils.update(re, false, -1, "JD2", 1000 + 300 * C, 300 * S, 100, 100, a, a, 500);
        // The end continues along +X, so JD2 turns 30° back to the first leg's direction.
        HorJDEndUtils.update(re, -1, 2000 + 300 * C, 300 * S);
        assertNull(CheckJdHorKOverlapUtils.check(re, 1));
        // check returns the overlap as text for the second JD and null for the first: 2 ·
        // 184.181141 - 300 ≈ 68.36.
        assertEquals(2 * 184.181141 - 300, Double.parseDouble(CheckJdHorKOverlapUtils.check(re, 2)), 1e-4);
    }

    @Test
    public void fiveCurveSplitIntoTwoJdsKeepsItsGeometry() {
        double a1 = Math.sqrt(600 * 80);
        double a3 = Math.sqrt(300 * 60);
        // The outgoing leg is 60° from +X, so this curve turns twice the usual 30°.
        double nx = 1000 + 1000 * S;
        double ny = 1000 * C;
        IRoadEditor whole = begin();
        // R1 300, equal to R2, is refused; R1 600 with R2 300 is accepted.
        assertError(2240, HorJDFiveUtils.update(whole, false, -1, "C", 1000, 0, 80, 50, 60, 100, 150, 300, 300,
                a1, a3));
        assertTrue(HorJDFiveUtils.update(whole, false, -1, "C", 1000, 0, 80, 50, 60, 100, 150, 600, 300, a1, a3)
                .isSuccess());
        HorJDEndUtils.update(whole, -1, nx, ny);
        IRoadEditor split = begin();
        // updateSplit takes the previous point (0, 0), the JD and the next point, and stores the
        // five-part curve as two JD curves.
        assertTrue(HorJDFiveUtils.updateSplit(split, false, -1, "C", 0, 0, 1000, 0, nx, ny, 80, 50, 60, 100, 150,
                600, 300, a1, a3, 0, 0).isSuccess());
        HorJDEndUtils.update(split, -1, nx, ny);

        // Begin, two JD curves and the end.
        assertEquals(4, jds(split).size());
        JDFiveCurveElement f = JDFiveCurveElement.dynamic_cast(jds(whole).get(1));
        JDCurveElement c1 = JDCurveElement.dynamic_cast(jds(split).get(1));
        JDCurveElement c2 = JDCurveElement.dynamic_cast(jds(split).get(2));
        assertEquals("C-1", c1.getName());
        // The second JD's spiral starts at the first arc's radius, 600.
        assertEquals(600, c2.getR1(), 1e-6);
        assertEquals(f.getZHK(), c1.getZHK(), 1e-6);
        // The first JD ends where the first arc ends, and the second JD begins right there.
        assertEquals(f.getYHK1(), c1.getHZK(), 1e-6);
        assertEquals(c1.getHZK(), c2.getZHK(), 1e-6);
        assertEquals(f.getHYK2(), c2.getHYK(), 1e-6);
        PointElement a = f.getHZ_Point();
        PointElement b = c2.getHZ_Point();
        assertEquals(a.getX(), b.getX(), 1e-6);
        assertEquals(a.getY(), b.getY(), 1e-6);
        // Both forms give the same end stake.
        assertEquals(JDEndPoint.dynamic_cast(jds(whole).get(2)).getK(),
                JDEndPoint.dynamic_cast(jds(split).get(3)).getK(), 1e-6);
    }

    @Test
    public void virtualJdIsStoredWholeOrAsTwoJds() {
        double a = Math.sqrt(50000);
        IRoadEditor re = begin();
        double x2 = 1000 + 50 * C;
        double y2 = 50 * S;
        // A zero first spiral parameter is refused.
        assertError(2236, HorJDXjdUtils.update(re, false, -1, "X", 900, 0, x2, y2, 100, 100, 0, a, 500, 2));
        assertTrue(HorJDXjdUtils.update(re, false, -1, "X", 900, 0, x2, y2, 100, 100, a, a, 500, 2).isSuccess());
        HorJDEndUtils.update(re, -1, 1000 + 1000 * C, 1000 * S);
        XJDCurveElement x = XJDCurveElement.dynamic_cast(jds(re).get(1));
        // The stored virtual JD lies where the legs meet, at (1000, 0).
        assertEquals(1000, x.getX(), 1e-9);
        assertEquals(815.818859, x.getZHK(), E);
        // Split at two given JDs on the legs: each keeps one spiral of the same radius.
        assertTrue(HorJDXjdUtils.updateSplit(re, false, 1, "X", 900, 0, x2, y2, 100, 100, a, a, 500).isSuccess());
        assertEquals(4, jds(re).size());
        JDCurveElement c1 = JDCurveElement.dynamic_cast(jds(re).get(1));
        JDCurveElement c2 = JDCurveElement.dynamic_cast(jds(re).get(2));
        assertEquals("X-2", c2.getName());
        // c1 has no outgoing spiral and c2 no incoming one, while c2's outgoing spiral keeps its
        // 100 m.
        assertTrue(c1.getYHK() == c1.getHZK() && c2.getZHK() == c2.getHYK());
        assertEquals(100, c2.getHZK() - c2.getYHK(), 1e-9);
    }
}
