/*
 * Tests RoadEditor on roads built from XY elements. The road helper chains elements end to start.
 * The tests then turn stake and offset into XY and back, check the out-of-road switch, and check
 * how the CppConfig settings pick among several perpendicular feet. They also map continuous
 * stakes to break-chained display stakes. CppConfig is one shared singleton that tests change, so
 * resetConfig restores its defaults after every test.
 */
package cn.fenralio.surveyor.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.horizontalcurve.KDPoint;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;
import cn.fenralio.surveyor.model.util.CppConfig;

import org.junit.After;
import org.junit.Test;

/** K<->XY, XY->K and stake conversions of the RoadEditor on XY roads. */
public class RoadEditorPlanTest {
    private static final double E = 1e-6;

    @After
    public void resetConfig() {
        // Every test may change this singleton and JUnit fixes no test order, so out-of-road,
        // D-range and multi-foot settings are put back here to keep them from leaking into the
        // next test.
        CppConfig c = CppConfig.getInstance();
        c.setIsCalcOutOfRoadMileage(false);
        c.setXy2KDRangeChoose(CppConfig.XY2K_D_RANGE_ANY);
        c.setMultiXy2KResultChoose(CppConfig.MULTI_XY2K_NEAREST_POINT);
        c.setMultiXy2KResultNearestMileage("");
    }

    /** Appends elements chained from the previous end point; each row is {length, startR, endR}. */
    private static RoadEditor road(double[]... rows) {
        // The XY road starts with no elements; only the loop below adds them.
        RoadEditor re = new RoadEditor(new Road(Road.ROAD_TYPE_XY, "r", "id", "K", 0, 0));
        double k = 0, x = 0, y = 0, az = 0;
        // Each row starts at the previous element's end K, X, Y and direction angle, so the first
        // runs from K 0 at the origin heading along +X and the rows join without gaps or kinks.
        for (double[] row : rows) {
            re.addCurveElement(k, k + row[0], x, y, az, row[1], row[2], false);
            PointElement end = re.getRoad().getHorList().get(re.getRoad().getHorList().size() - 1).getEndPoint();
            k = end.getK();
            x = end.getX();
            y = end.getY();
            az = end.getDirAngle();
        }
        return re;
    }

    private static KDPoint xy2k(RoadEditor re, PointElement p, String angle) {
        // XY2K returns a result that validate() can check; kdPoint() reads the stake K and offset
        // D from it.
        return re.XY2K(p.getX(), p.getY(), angle).kdPoint();
    }

    @Test
    public void offsetPointsRoundTripToKD() {
        // Straight 0-100, spiral into R 200 over 100-150, arc 150-250, spiral out 250-300,
        // straight 300-400; the sampled K values hit every element and the joint at 150.
        RoadEditor re = road(new double[]{100, 0, 0}, new double[]{50, 0, 200}, new double[]{100, 200, 200},
                new double[]{50, 200, 0}, new double[]{100, 0, 0});
        for (double k : new double[]{50, 120, 150, 200, 280, 350}) {
            for (double d : new double[]{-7, 12.5}) {
                // A ray of π/2 is square to the road, and the DMS text "90" given back to XY2K
                // must name the same angle or K and D would not round-trip.
                KDPoint kd = xy2k(re, re.continueKInMetre2XY(k, d, Math.PI / 2), "90");
                assertEquals(k, kd.getK(), E);
                assertEquals(d, kd.getD(), E);
            }
            // A skew ray at 60° (DMS text "60"); D is measured along the ray.
            KDPoint skew = xy2k(re, re.continueKInMetre2XY(k, 10, Math.PI / 3), "60");
            assertEquals(k, skew.getK(), E);
            assertEquals(10, skew.getD(), E);
        }
        // K 200 is on the arc of positive radius, which reports 1; K 50 on the first straight
        // reports 0.
        assertEquals(1, re.getTurnTO(200));
        assertEquals(0, re.getTurnTO(50));
    }

    @Test
    public void outOfRoadOnlyWhenAllowed() {
        RoadEditor re = road(new double[]{100, 0, 0});
        // With out-of-road mileage off, K past either end of the single 100 m straight and a point
        // beyond its end all fail validate().
        assertFalse(re.continueKInMetre2XY(150, 0, Math.PI / 2).validate());
        assertFalse(re.continueKInMetre2XY(-1, 0, Math.PI / 2).validate());
        assertFalse(re.XY2K(130, 5, "90").validate());
        CppConfig.getInstance().setIsCalcOutOfRoadMileage(true);
        // Once enabled, the end straight is extended: K 150 with D 2 lands at (150, 2), 2 m toward
        // +Y of the +X line.
        PointElement p = re.continueKInMetre2XY(150, 2, Math.PI / 2);
        assertEquals(150, p.getX(), E);
        assertEquals(2, p.getY(), E);
        // Behind the start the first element is extended backwards, giving negative K.
        KDPoint kd = re.XY2K(-20, -3, "90").kdPoint();
        assertEquals(-20, kd.getK(), E);
        assertEquals(-3, kd.getD(), E);
    }

    @Test
    public void severalFeetFollowTheSettings() {
        // North 100 m, right half circle R 50, south 100 m: (40,45) has feet on both straights and on the arc.
        RoadEditor re = road(new double[]{100, 0, 0}, new double[]{50 * Math.PI, 50, 50}, new double[]{100, 0, 0});
        // The foot on the return straight lies 60 m along it, from X 100 back to X 40, so K = 100
        // + 50π + 60 ≈ 317.08.
        double lastK = 100 + 50 * Math.PI + 60;
        // The default nearest-point choice takes the first straight's foot, whose D 45 is less
        // than the 55 to the return straight.
        assertEquals(40, re.XY2K(40, 45, "90").kdPoint().getK(), E);
        CppConfig c = CppConfig.getInstance();
        c.setMultiXy2KResultChoose(CppConfig.MULTI_XY2K_NEAREST_MILEAGE);
        // Nearest to mileage 300: |317.08 - 300| ≈ 17.08 beats |40 - 300| = 260, so the return
        // straight's foot with D 55 is taken.
        c.setMultiXy2KResultNearestMileage("300");
        KDPoint near = re.XY2K(40, 45, "90").kdPoint();
        assertEquals(lastK, near.getK(), E);
        assertEquals(55, near.getD(), E);
        // Limited to |D| <= 50 only the first straight's foot is left.
        c.setXy2KDRangeChoose(CppConfig.XY2K_D_RANGE_LIMITED);
        c.setXy2KDRangeAllowD(50);
        assertEquals(40, re.XY2K(40, 45, "90").kdPoint().getK(), E);
        c.setXy2KDRangeAllowD(10);
        // With |D| ≤ 10 no foot is left, so the result is invalid.
        assertFalse(re.XY2K(40, 45, "90").validate());
    }

    @Test
    public void breakChainsBothWays() {
        // A plain 400 m straight, so only the break chains change the numbers.
        RoadEditor re = road(new double[]{400, 0, 0});
        // Short chain at display 120 -> 150, long chain at display 300 -> 280.
        re.getRoad().getBreakChainList().add(120, 150);
        re.getRoad().getBreakChainList().add(300, 280);
        assertEquals("100", re.continueKInMetre2DisplayKInMetre(100));
        // Past the short chain the display runs 30 ahead of continuous K, so 130 → 160. Display
        // values 120-150 are skipped, so "130" maps back to NaN.
        assertEquals("160", re.continueKInMetre2DisplayKInMetre(130));
        assertEquals(130, re.displayKInMetre2ContinueKInMetre("160"), E);
        assertTrue(Double.isNaN(re.displayKInMetre2ContinueKInMetre("130")));
        // The long chain sits at continuous 270 (display 300), where the display steps back 20.
        // From there display = K + 10, giving 280 at the chain and 300.5 at 290.5.
        assertEquals("280", re.continueKInMetre2DisplayKInMetre(270));
        assertEquals("300.5", re.continueKInMetre2DisplayKInMetre(290.5));
        assertEquals(290.5, re.displayKInMetre2ContinueKInMetre("300.5"), E);
        // A stake repeated by the long chain maps to its first occurrence (the back line).
        assertEquals(250, re.displayKInMetre2ContinueKInMetre("280"), E);
        // The text form is K, thousands, '+', then metres to three decimals; passing true appends
        // '*'.
        assertEquals("K0+160.000", re.displayKInMetre2KStringInMetre("160", false));
        assertEquals("K1+234.500*", re.displayKInMetre2KStringInMetre("1234.5", true));
    }
}
