/*
 * Builds JD roads of one curve element between a begin and an end point, runs check_Cal4JD, and
 * compares the tangent lengths, stakes and end points it computes with closed-form values. The
 * road helper puts the JD at (1000, 0). turn sets the outgoing leg's direction: positive toward +Y
 * (J = 1), negative toward -Y (J = -1). Element 1 is always the curve under test and element 2 the
 * end point.
 */
package cn.fenralio.surveyor.model.horizontalcurve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Road;

import org.junit.Test;

/** JD geometry (check_Cal4JD) against hand-computed values: legs along +X, then turning 30° at (1000, 0). */
public class JDAlignmentTest {
    private static final double E = 1e-5;
    private static final double AL = Math.toRadians(30);

    /** Begin (K0, 0, 0), one element added by {@code jd}, end 1000 m on along the azimuth turned by turn. */
    private static RoadEditor road(double k0, double turn, java.util.function.Consumer<JDElementArray> jd) {
        Road road = new Road(Road.ROAD_TYPE_JD, "r", "id", "K", 0, 0);
        road.getJdHorList().addBeginPoint(k0, 0, 0);
        jd.accept(road.getJdHorList());
        // The end lies 1000 m from the JD along the outgoing leg, so its stake is HZ plus 1000 -
        // T2.
        road.getJdHorList().addEndPoint(1000 + 1000 * Math.cos(turn), 1000 * Math.sin(turn));
        RoadEditor re = new RoadEditor(road);
        // check_Cal4JD computes the stakes and points read below; every test reaches them through
        // this helper, after this call.
        re.check_Cal4JD();
        return re;
    }

    @Test
    public void symmetricSpiralsMatchTheTextbookFormulas() {
        // A² = 50000 = R·Ls = 500 · 100 for both spirals, so they run from the straights to R 500.
        double a = Math.sqrt(50000);
        RoadEditor re = road(0, AL, l -> l.addCurveElement("JD1", 1000, 0, 100, 100, a, a, 500));
        JDCurveElement c = JDCurveElement.dynamic_cast(re.getRoad().getJdHorList().get(1));
        // p = Ls²/24R - Ls⁴/2688R³, q = Ls/2 - Ls³/240R², T = (R+p)·tan(α/2) + q, Lc = R·(α - Ls/R).
        assertEquals(184.181141, c.getT1(), E);
        assertEquals(184.181141, c.getT2(), E);
        // Lc = 500 · (π/6 - 100/500) ≈ 161.80.
        assertEquals(161.799388, c.getLc(), E);
        assertEquals(1, c.getJ());
        assertEquals(1000, c.getJDK(), 0);
        // ZH = 1000 - T1; then HY = ZH + 100, QZ = HY + Lc/2, YH = HY + Lc and HZ = YH + 100.
        assertEquals(815.818859, c.getZHK(), E);
        assertEquals(915.818859, c.getHYK(), E);
        assertEquals(996.718553, c.getQZK(), E);
        assertEquals(1077.618247, c.getYHK(), E);
        assertEquals(1177.618247, c.getHZK(), E);
        assertEquals(0, c.getR1(), 0);
        // End K = HZ + 1000 - T2 = 1177.618247 + 815.818859.
        assertEquals(1993.437106, JDEndPoint.dynamic_cast(re.getRoad().getJdHorList().get(2)).getK(), E);
        // HZ lies on the outgoing leg, T2 from the JD, heading along it; K<->XY of the road agrees.
        PointElement hz = c.getHZ_Point();
        assertEquals(1000 + c.getT2() * Math.cos(AL), hz.getX(), 1e-8);
        assertEquals(c.getT2() * Math.sin(AL), hz.getY(), 1e-8);
        assertEquals(AL, hz.getDirAngle(), 1e-12);
        // K 1500 is on the outgoing straight past HZ; a point 3 m square off it must come back
        // with the same K and D.
        PointElement p = re.continueKInMetre2XY(1500, 3, Math.PI / 2);
        KDPoint kd = re.XY2K(p.getX(), p.getY(), "90").kdPoint();
        assertEquals(1500, kd.getK(), 1e-6);
        assertEquals(3, kd.getD(), 1e-6);
        // getTurnTO at QZ reports 1 for this right-hand curve.
        assertEquals(1, re.getTurnTO(c.getQZK()));
    }

    @Test
    public void oneSidedSpiralOnALeftTurnAndTheExactStakeRules() {
        // Begin stake 100, a left turn, and a spiral only on the way in (Ls2 and A2 zero).
        RoadEditor re = road(100, -AL, l -> l.addCurveElement("JD1", 1000, 0, 100, 0, Math.sqrt(50000), 0, 500));
        JDCurveElement c = JDCurveElement.dynamic_cast(re.getRoad().getJdHorList().get(1));
        // T1 = (R+p)·tan(α/2) + q - p/sin α, T2 = R·tan(α/2) + p/sin α.
        assertEquals(-1, c.getJ());
        assertEquals(182.515069, c.getT1(), E);
        assertEquals(135.640668, c.getT2(), E);
        // ZH = 100 + 1000 - 182.515069.
        assertEquals(917.484931, c.getZHK(), E);
        assertNotEquals(c.getZHK(), c.getHYK(), 1);
        // With no outgoing spiral, YH and HZ are the same value, not just close.
        assertTrue(c.getYHK() == c.getHZK());
        assertEquals(2093.643651, JDEndPoint.dynamic_cast(re.getRoad().getJdHorList().get(2)).getK(), E);
        // getTurnTO reports 2 for the left-hand curve.
        assertEquals(2, re.getTurnTO(c.getQZK()));

        // No turn: the curve shrinks to its JD and every stake is that JD stake.
        re = road(0, 0, l -> l.addCurveElement("JD1", 1000, 0, 100, 100, 0, 0, 500));
        c = JDCurveElement.dynamic_cast(re.getRoad().getJdHorList().get(1));
        assertTrue(c.getZHK() == c.getHZK() && c.getZHK() == c.getJDK() && c.getHYK() == c.getQZK());
        assertEquals(0, c.getJ());
        // With T = 0 the end stake is exactly 1000 + 1000.
        assertEquals(2000, JDEndPoint.dynamic_cast(re.getRoad().getJdHorList().get(2)).getK(), 0);

        // A² > R·Ls: the spiral starts at 1/R1 = 1/R - Ls/A² (here 1/1000).
        re = road(0, AL, l -> l.addCurveElement("JD1", 1000, 0, 100, 0, Math.sqrt(100000), 0, 500));
        c = JDCurveElement.dynamic_cast(re.getRoad().getJdHorList().get(1));
        // 1/R1 = 1/500 - 100/100000 = 0.001.
        assertEquals(1000, c.getR1(), 1e-6);
        // The spiral turns (1/R1 + 1/R)·Ls/2 = 0.15, and Lc/R is the rest of α.
        assertEquals(AL - (1 / 1000.0 + 1 / 500.0) * 100 / 2, c.getLc() / 500, 1e-12);
    }

    @Test
    public void fiveCurveTakesTheRestOfTheTurnOnItsSecondArc() {
        // A1² = R1·Ls1 and A3² = R2·Ls3, so the in and out spirals meet the straights.
        double a1 = Math.sqrt(600 * 80);
        double a3 = Math.sqrt(300 * 60);
        RoadEditor re = road(0, 2 * AL,
                l -> l.addFiveCurveElement("C1", 1000, 0, 80, 50, 60, 100, 999, 600, 300, a1, a3));
        JDFiveCurveElement f = JDFiveCurveElement.dynamic_cast(re.getRoad().getJdHorList().get(1));
        // The curve runs a spiral of 80, a first arc of 100 at R 600, then a middle spiral of 50
        // from R 600 to R 300.
        assertEquals(80, f.getHYK1() - f.getZHK(), 1e-9);
        assertEquals(100, f.getYHK1() - f.getHYK1(), 1e-9);
        assertEquals(50, f.getHYK2() - f.getYHK1(), 1e-9);
        // π/3 - 80/1200 - 100/600 - 50·(1/600 + 1/300)/2 - 60/600, times R2.
        assertEquals((Math.PI / 3 - 0.45833333333333) * 300, f.getYHK2() - f.getHYK2(), 1e-9);
        assertEquals(f.getYHK2() - f.getHYK2(), f.getLc2(), 0);
        assertEquals(60, f.getHZK() - f.getYHK2(), 1e-9);
        // The curve begins T1 before the JD, which sits at stake 1000.
        assertEquals(1000 - f.getT1(), f.getZHK(), 1e-9);
        PointElement hz = f.getHZ_Point();
        assertEquals(1000 + f.getT2() * Math.cos(2 * AL), hz.getX(), 1e-8);
        assertEquals(f.getT2() * Math.sin(2 * AL), hz.getY(), 1e-8);
        assertEquals(2 * AL, hz.getDirAngle(), 1e-12);
        assertEquals(1, f.getJ());
        assertEquals(0, f.getRs(), 0);
    }

    @Test
    public void virtualJdIsThePlainJdAtTheIntersectionOfItsLegs() {
        double a = Math.sqrt(50000);
        double c30 = Math.cos(AL);
        double s30 = Math.sin(AL);
        // Jd1 on the incoming leg before (1000, 0), Jd2 on the outgoing leg after it.
        RoadEditor re = road(0, AL,
                l -> l.addXJDCurveElement("X1", 900, 0, 1000 + 50 * c30, 50 * s30, 100, 100, a, a, 500, 3));
        // The virtual JD is where the legs through (900, 0) and through the point 50 m past (1000,
        // 0) on the outgoing leg meet.
        XJDCurveElement x = XJDCurveElement.dynamic_cast(re.getRoad().getJdHorList().get(1));
        assertEquals(1000, x.getX(), 1e-9);
        assertEquals(0, x.getY(), 1e-9);
        // Same spirals, radius and turn as the first test, so the same ZH and HZ.
        assertEquals(815.818859, x.getZHK(), E);
        assertEquals(1177.618247, x.getHZK(), E);
        // The last argument, 3, is kept as the correction Lc.
        assertEquals(3, x.getCorrectLc(), 0);
        // dynamic_cast to JDCurveElement gives null for a virtual JD, so code branching on the
        // plain type does not see it.
        assertEquals(null, JDCurveElement.dynamic_cast(x));
    }
}
