/*
 * Builds JD roads from (0, 0) along +X to a JD at (1000, 0) and then 1000 m along a leg turned
 * 30°, and computes their stakes. It checks that splitting a virtual JD into two curves keeps the
 * single curve's end stake and joins them seamlessly. It also checks that the same JDs come back
 * from the split points. Finally it reads the key stakes and the K range of a road with one plain
 * circular curve.
 */
package com.solravo.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.horizontalcurve.JDCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.JDEndPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Virtual-JD splits and the key stakes of a JD road: legs along +X, turning 30° right at (1000, 0). */
@RunWith(RobolectricTestRunner.class)
public class JdRoadUtilsTest {
    private static final double C = Math.cos(Math.toRadians(30));
    private static final double S = Math.sin(Math.toRadians(30));
    /**
     * A² = 50000 = 500·100, the spiral parameter for transition length 100 on radius 500.
     */
    private static final double A = Math.sqrt(50000);

    private static Road road(List<JDCurveElement> curves) {
        Road road = new Road(Road.ROAD_TYPE_JD, "r", "id", "K", 0, 0);
        road.getJdHorList().addBeginPoint(0, 0, 0);
        for (JDCurveElement c : curves) {
            road.getJdHorList().addCurveElement(c.getName(), c.getX(), c.getY(), c.getLs1(), c.getLs2(), c.getA1(),
                    c.getA2(), c.getR());
        }
        // The end point lies 1000 along the 30° leg from (1000, 0).
        road.getJdHorList().addEndPoint(1000 + 1000 * C, 1000 * S);
        // The JD stakes are computed here, before the test reads ZH, HZ or end K.
        new RoadEditor(road).check_Cal4JD();
        return road;
    }

    @Test
    public void virtualJdSplitsKeepTheCurve() {
        // Helper JDs halfway along each leg; the split is at the arc's middle.
        List<JDCurveElement> split = JdElementUtils.splitXjdByNearJdAndXjd("X", 0, 0, 1000, 0, 1000 + 1000 * C,
                1000 * S, 100, 100, A, A, 500, 0, 4);
        // The virtual JD is split into two curve JDs.
        assertEquals(2, split.size());
        JDCurveElement c1 = split.get(0);
        assertEquals(0, c1.getY(), 1e-9);
        // The first split curve ends at the arc's middle, so it has no exit transition.
        assertEquals(0, c1.getLs2(), 0);
        Road r = road(split);
        // Same end stake as the single curve (T = 184.181141, L = 361.799388).
        assertEquals(1993.437106, JDEndPoint.dynamic_cast(r.getJdHorList().get(3)).getK(), 1e-5);
        // The first curve's HZ meets the second's ZH, so the split curves join without a gap.
        assertEquals(JDCurveElement.dynamic_cast(r.getJdHorList().get(1)).getHZK(),
                JDCurveElement.dynamic_cast(r.getJdHorList().get(2)).getZHK(), 1e-6);

        // The same JDs come back from the virtual JD and the two split points (begin and end at the JD itself).
        List<JDCurveElement> again = JdElementUtils.splitXjdBySplitJdAndXjd("X", 1000, 0, c1.getX(), c1.getY(),
                split.get(1).getX(), split.get(1).getY(), 100, 100, A, A, 500, 0);
        assertEquals(c1.getX(), again.get(0).getX(), 1e-6);
        assertEquals(split.get(1).getY(), again.get(1).getY(), 1e-6);
    }

    @Test
    public void keyStakesOfAJdRoad() {
        JDCurveElement c = new JDCurveElement();
        c.setName("JD1");
        c.setX(1000);
        c.setR(500);
        Road road = road(Arrays.asList(c));
        final List<Double> ks = new ArrayList<>();
        // mainContinueK passes each key K to the callback in order, from the begin point through
        // to the end.
        RoadDataUtils.mainContinueK(RoadImpl.roadInstance(road), ks::add);
        // No spirals: ZH (== HY), QZ, YH (== HZ), each once. T = 500·tan 15°, L = 500·π/6.
        double t = 500 * Math.tan(Math.PI / 12);
        double l = 500 * Math.PI / 6;
        // Five stakes: begin, ZH, QZ, YH and end.
        assertEquals(5, ks.size());
        assertEquals(1000 - t, ks.get(1), 1e-9);
        assertEquals(1000 - t + l / 2, ks.get(2), 1e-9);
        // With t = 133.975 and l = 261.799, the end is (1000 − t) + l + (1000 − t) = 1993.849.
        assertEquals(1000 - t + l + 1000 - t, ks.get(4), 1e-9);
        List<String> range = RoadDataUtils.startAndEndK(RoadImpl.roadEditorInstance(road));
        assertEquals("0", range.get(0));
        // The range is begin K "0" to the end K 2000 − 2t + l, given as text.
        assertEquals(2000 - 2 * t + l, Double.parseDouble(range.get(1)), 1e-6);
        // A begin point alone gives no range.
        Road one = new Road(Road.ROAD_TYPE_JD, "one", "id", "K", 0, 0);
        one.getJdHorList().addBeginPoint(0, 0, 0);
        // A begin point with no end yields an empty list instead of a range.
        assertTrue(RoadDataUtils.startAndEndK(RoadImpl.roadEditorInstance(one)).isEmpty());
    }
}
