/*
 * Builds small roads with RoadEditor and checks profile heights and grades, projection onto a
 * grade line, and plate heights across a section, all against hand-worked values. crest gives a +2
 * %/−2 % crest profile; section gives a flat profile with two plates on the right. CppConfig is a
 * shared singleton, so the flags a test changes are restored afterwards.
 */
package cn.fenralio.surveyor.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.fenralio.surveyor.model.base.Plate;
import cn.fenralio.surveyor.model.base.PointPointPair;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.util.CppConfig;
import cn.fenralio.surveyor.model.verticalcurve.VerticalCircleElement;

import org.junit.After;
import org.junit.Test;

/** Profile heights and grades, cross-section plates with superelevation and widening, against hand values. */
public class RoadEditorHeightTest {
    private static final double E = 1e-9;

    /** Begin (0, 100), crest curve at (200, 104) with R 5000, end (400, 100): grades +2 % and −2 %. */
    private static RoadEditor crest(boolean accurate) {
        RoadEditor re = new RoadEditor(new Road("r"));
        re.addV_BeginPoint(0, 100);
        re.addV_CurveElement(200, 104, 5000);
        re.addV_EndPoint(400, 100);
        // The flag picks the exact circle (true) or the parabola (false) for the vertical curve.
        re.check_Cal_V(accurate);
        return re;
    }

    @After
    public void resetConfig() {
        // Restoring both flags after every test keeps one test's settings from leaking into the
        // next.
        CppConfig.getInstance().setStopCalcOutOfPlate(false);
        CppConfig.getInstance().setIsVerAccurate(true);
    }

    @Test
    public void parabolaInsideTheVerticalCurve() {
        RoadEditor re = crest(false);
        VerticalCircleElement c = VerticalCircleElement.dynamic_cast(re.getRoad().getVerList().get(1));
        // T = R·|i2 − i1|/2 = 100, E = T²/2R = 1.
        assertEquals(100, c.getT(), E);
        assertEquals(1, c.getE(), E);
        assertEquals(100, c.getStartK(), E);
        assertEquals(300, c.getEndK(), E);
        assertEquals(0.02, c.i1(), E);
        assertEquals(-0.02, c.i2(), E);
        // K 150: tangent 103 less x²/2R = 50²/10000.
        assertEquals(102.75, re.calVerDesignH(150), E);
        // The grade falls linearly over the curve: 0.02 − 50/5000 = 0.01.
        assertEquals(0.01, re.calLongitudinalSlope(150), E);
        assertEquals(103, re.calVerDesignH(200), E);
        // On the grade lines, and beyond the profile the end grades go on.
        assertEquals(101, re.calVerDesignH(50), E);
        assertEquals(99, re.calVerDesignH(-50), E);
        // K 500 is 300 m past the grade change at −2 %: 104 − 6 = 98.
        assertEquals(98, re.calVerDesignH(500), E);
        assertEquals(-0.02, re.calLongitudinalSlope(350), E);
    }

    @Test
    public void exactCircleDiffersFromTheParabola() {
        RoadEditor re = crest(true);
        VerticalCircleElement c = VerticalCircleElement.dynamic_cast(re.getRoad().getVerList().get(1));
        // Each grade makes an angle of atan 0.02 with the horizontal, so half the deflection is
        // that angle.
        double half = Math.atan(0.02);
        assertEquals(5000 * Math.tan(half), c.getT(), E);
        assertEquals(200 - c.getT() * Math.cos(half), c.getStartK(), E);
        // At the grade-change point the curve lies E = R(sec − 1) below it.
        assertEquals(104 - 5000 * (Math.sqrt(1.0004) - 1), re.calVerDesignH(200), 1e-9);
        // The circle's top is at the symmetric grade change, so the grade there is exactly 0.
        assertEquals(0, re.calLongitudinalSlope(200), E);
        assertTrue(Double.isNaN(new RoadEditor(new Road("empty")).calVerDesignH(10)));
        // A profile edited since check_Cal_V is computed with CppConfig's accuracy setting.
        re.setV_CurveElement(1, 200, 104, 5000);
        CppConfig.getInstance().setIsVerAccurate(false);
        assertEquals(103, re.calVerDesignH(200), E);
    }

    @Test
    public void pointAgainstTheGradeLine() {
        RoadEditor re = crest(false);
        // (K 40, H 101.8): 1 m above the +2 % grade line.
        PointPointPair p = re.HK2SlopeKDH(101.8, 40);
        // The grade direction is (1, 0.02)/√1.0004; the 1 m vertical gap projects 0.02/√1.0004
        // along it, which is 0.02/1.0004 in K.
        assertEquals(40 + 0.02 / 1.0004, p.getPoint1().getX(), 1e-9);
        // The square distance to the line is 1/√1.0004, and a point above the grade comes out
        // negative.
        assertEquals(-1 / Math.sqrt(1.0004), p.getPoint1().getY(), 1e-9);
        assertEquals(90, p.getPoint2().getX(), 1e-9);
        assertEquals(40, p.getPoint2().getZ(), E);
    }

    /** Flat profile at 100; right side: lane 3.5 m (main), shoulder 1 m at 3 % with a 0.1 m step. */
    private static RoadEditor section() {
        RoadEditor re = new RoadEditor(new Road("s"));
        re.addV_BeginPoint(0, 100);
        re.addV_EndPoint(1000, 100);
        re.check_Cal_V(false);
        re.addRightPlate("lane", 3.5, -0.02, 0, true);
        re.addRightPlate("shoulder", 1, 0.03, 0.1, false);
        Plate lane = re.getRoad().getRightPlateList().get(0);
        // Superelevation changes from −2 % at K 100 to 4 % at K 200, and widening from 0 to 1 over
        // the same stretch.
        lane.getSuperChangeList().add(100, -0.02, 1);
        lane.getSuperChangeList().add(200, 0.04, 1);
        lane.getWidenChangeList().add(100, 0, 3);
        lane.getWidenChangeList().add(200, 1, 1);
        return re;
    }

    @Test
    public void plateHeightWithSuperelevationAndWideningAtATransition() {
        RoadEditor re = section();
        Plate lane = re.getRoad().getRightPlateList().get(0);
        // Halfway: slope −2 % → 4 % linearly gives 1 %, widening 0 → 1 on the cubic 3t² − 2t³ gives 0.5.
        assertEquals(0.01, lane.calSuper(150), E);
        assertEquals(4.0, lane.calWiden(150), E);
        // At K 125, t = 0.25, so 3·0.0625 − 2·0.015625 = 0.15625, which is 0.0625·2.5.
        assertEquals(3.5 + 0.0625 * 2.5, lane.calWiden(125), E);
        assertEquals(-0.02, lane.calSuper(50), E);
        assertEquals(0.04, lane.calSuper(900), E);
        // Lane edge 4.0 m up 0.04, then the step and half a metre at 3 %.
        assertEquals(100.04, re.calHeight(150, 4.0), E);
        // 100.04 + the 0.1 step + 0.5·0.03 = 100.155.
        assertEquals(100.155, re.calHeight(150, 4.5), E);
        assertEquals(99.955, re.calHeight(150, 4.5, 0.2), E);
        assertSame(lane, re.getPlate(150, 4.0));
        assertEquals("shoulder", re.getPlate(150, 4.5).getName());
        // Offset 0 and offsets beyond the outer edge at 5.0 m both give null.
        assertNull(re.getPlate(150, 0));
        assertNull(re.getPlate(150, 5.5));
        // Beyond the plates the outer slope goes on, or the edge height holds when so configured.
        assertEquals(100.2, re.calHeight(150, 6), E);
        CppConfig.getInstance().setStopCalcOutOfPlate(true);
        assertEquals(100.17, re.calHeight(150, 6), E);
        // The main plate's line carried over the side, less thickness.
        assertSame(lane, re.getMainPlate(150, 4.5));
        // The lane line at 4.5 m is 100 + 4.5·0.01 = 100.045, less 0.2.
        assertEquals(99.845, re.calMainPlateHeight(150, 4.5, 0.2), E);
        // There is no plate on the left, so a negative offset has no main plate.
        assertNull(re.getMainPlate(150, -1));
        // Standard section: default widths and slopes.
        assertEquals(-0.07 + 0.1 + 0.03, re.calHeightDiff2Ver(4.5), E);
    }

    @Test
    public void profileOnTheRoadEdge() {
        RoadEditor re = section();
        re.getRoad().setVerPosition(5);
        re.getRoad().setVerOffset(4.0);
        // With position 5, the profile offset is the set 4.0 even though −3 is passed.
        assertEquals(4.0, re.calVerOffset(150, -3), E);
        // The profile elevation holds at +4 m, so the centreline lies 0.04 lower.
        assertEquals(100, re.calHeight(150, 4.0), E);
        // The lane rises 4.0·0.01 = 0.04 to meet the profile, so the centreline sits at 100 −
        // 0.04.
        assertEquals(99.96, re.calHeight(150, 0), E);
        assertEquals(-0.04, re.calHeightDiff2Ver(150, 0), E);
        assertEquals(0.155, re.calHeightDiff2Middle(150, 4.5), E);
        re.getRoad().setVerPosition(1);
        // Position 1 gives the negated offset, and the height at −3 equals the profile's 100.
        assertEquals(-4.0, re.calVerOffset(150, -3), E);
        assertEquals(100, re.calHeight(150, -3), E);
    }
}
