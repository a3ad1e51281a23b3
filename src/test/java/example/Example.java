/*
 * Shows the library's start-up and a few road calculations, printing the results rather than
 * asserting them. Each XY element begins where the previous one ended, so the loop reads the last
 * element's end point to carry X, Y and azimuth into the next call. The vertical profile and the
 * JD road are closed with check_Cal_V and check_Cal4JD after their elements are added and before
 * any value is read from them.
 */
package example;

import android.app.Application;

import cn.fenralio.surveyor.BCSdk;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.horizontalcurve.JDCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.KDPoint;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;

import com.solravo.road.IRoadEditor;
import com.solravo.road.RoadImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import blankj.utilcode.util.Utils;

/**
 * The library's start, as a host app does it: take the Application, call BCSdk.init, then build a small road
 * through IRoadEditor and calculate on it.
 * Run with: mvn -q test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        boolean started = BCSdk.init(app, "example-key");
        System.out.println("BCSdk.init: " + started + " (native library loaded, Utils.getApp() = "
                + Utils.getApp().getPackageName() + ")");

        // An XY road: straight, spiral in, arc R 300 to the right, spiral out, straight.
        IRoadEditor re = RoadImpl.roadEditorInstance(new Road(Road.ROAD_TYPE_XY, "example", "ex-1", "K", 0, 0));
        // Each row is start K, end K, start radius, end radius, with 0 for a straight's infinite
        // radius: 60 m spirals at 200–260 and 400–460 sit either side of a 140 m arc.
        double[][] rows = {{0, 200, 0, 0}, {200, 260, 0, 300}, {260, 400, 300, 300}, {400, 460, 300, 0}, {460, 700, 0, 0}};
        double x = 3000000, y = 500000, az = Math.toRadians(30);
        for (double[] r : rows) {
            re.addCurveElement(r[0], r[1], x, y, az, r[2], r[3], false);
            PointElement end = re.getRoad().getHorList().get(re.getRoad().getHorList().size() - 1).getEndPoint();
            x = end.getX();
            y = end.getY();
            az = end.getDirAngle();
        }
        for (double k : new double[]{230, 330}) {
            // K 230 falls in the first spiral and K 330 in the arc; 5 at angle π/2 is the point
            // printed as 5 m right of the axis.
            PointElement p = re.continueKInMetre2XY(k, 5, Math.PI / 2);
            System.out.printf("K→XY %s, 5 m right: X %.4f Y %.4f%n", re.displayKInMetre2KStringInMetre(String.valueOf(k), false),
                    p.getX(), p.getY());
        }
        KDPoint kd = re.XY2K(3000260, 500190, "90").kdPoint();
        System.out.printf("XY→K (3000260, 500190): K %.4f D %.4f%n", kd.getK(), kd.getD());

        // A vertical curve and a 3.5 m lane sloping down 2 % to the right.
        re.addV_BeginPoint(0, 100);
        // The grades are +10/350 ≈ +2.857 % in and −2.857 % out, a change of 20/350; at R 10000
        // that curve is R·Δg ≈ 571 m long, so it covers both K 200 and K 350.
        re.addV_CurveElement(350, 110, 10000);
        re.addV_EndPoint(700, 100);
        re.check_Cal_V(false);
        re.addRightPlate("lane", 3.5, -0.02, 0, true);
        for (double k : new double[]{200, 350}) {
            System.out.printf("K %.0f: design H %.4f, bottom H at D 3.5 under 0.2 m %.4f%n", k, re.calVerDesignH(k),
                    re.calHeight(k, 3.5, 0.2));
        }

        // A JD road: begin point, one curve with 100 m spirals and R 500, end point.
        IRoadEditor jd = RoadImpl.roadEditorInstance(new Road(Road.ROAD_TYPE_JD, "jd", "ex-2", "K", 0, 0));
        jd.getRoad().getJdHorList().addBeginPoint(0, 0, 0);
        // From JD1 (1000, 0) the end lies 866.03 along X and 500 along Y, a leg at 30° since
        // 500/866.03 = tan 30°, so a line arriving from the begin point along X turns 30° here.
        jd.addJDCurveElement("JD1", 1000, 0, 100, 100, 500);
        jd.addJDEndPoint(1866.03, 500);
        jd.check_Cal4JD();
        // get(1) is the curve, because the begin point was added first, at index 0.
        JDCurveElement c = JDCurveElement.dynamic_cast(jd.getRoad().getJdHorList().get(1));
        System.out.printf("JD1 stakes: ZH %.3f HY %.3f QZ %.3f YH %.3f HZ %.3f%n", c.getZHK(), c.getHYK(), c.getQZK(),
                c.getYHK(), c.getHZK());
    }
}
