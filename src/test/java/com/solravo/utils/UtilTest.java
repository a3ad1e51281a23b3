/*
 * Checks Util's number formatting and text helpers, the PointUtils and Util plane-geometry
 * functions, and the preference helpers. The preference test calls Utils.init before any
 * preference call. The other tests use no application state.
 */
package com.solravo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import cn.fenralio.surveyor.model.base.BasePoint;

import com.solravo.TimeCount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import blankj.utilcode.util.Utils;

/** Number formatting, plane geometry helpers, preferences and the small helpers. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private static final double E = 1e-9;

    @Test
    public void numbersAndNamesAreFormatted() {
        // Rounding −0.0001 to two places gives 0.00, not −0.00.
        assertEquals("0.00", Util.formatDouble2String(-0.0001, 2));
        // A width of 7 pads 3.50 with zeros on the left, to 0003.50.
        assertEquals("0003.50", Util.formatDouble2String(3.5, 2, 7));
        assertEquals("2.5", Util.formatDouble2StringDotAuto(2.50));
        assertEquals("2.3", Util.formatDouble2StringDotAuto(2.3));
        // 29.4149 rounds at the second decimal to 29.41, not 29.42.
        assertEquals(29.41, Util.formatDouble2Double(29.4149, 2), E);
        // 3.763 m divided by 0.3048 is 12.3458 ft, shown to three places with the unit appended.
        assertEquals("12.346ft", Util.distanceFormatDouble2StringWithUnit(com.solravo.autounit.DistanceUnit.inInternationalFeet, 3.763, 3));
        assertEquals(12.5f, Util.convertChartFloat(12.5), 0);
        // recursion is the factorial, so 5 gives 120 and 0 gives 1.
        assertEquals(120, Util.recursion(5));
        assertEquals(1, Util.recursion(0));
        // The trailing number keeps its zero-padded width, so 009 becomes 010, but 99 grows to
        // 100.
        assertEquals("P010", Util.lastOfStringPlusOne("P009"));
        assertEquals("P100", Util.lastOfStringPlusStep("P99", 1));
        assertEquals("12", Util.getNumberLastOfString("K12"));
        // The quote, semicolon and comma are replaced by their full-width forms.
        assertEquals("a‘b；c，d", SqlUtil.replaceUnsafeSQLChar("a'b;c,d"));
        // The counter first returns its start value and then goes up by one on each call.
        TimeCount.ITimeCounter counter = TimeCount.timeCounter(5);
        assertEquals(5, counter.time());
        assertEquals(6, counter.time());
        for (int i = 0; i < 100; i++) {
            double r = RandomUtils.randomDouble(10, 1);
            // Every draw lies within 10 ± 0.99.
            assertTrue(r >= 9.01 - E && r <= 10.99 + E);
        }
    }

    @Test
    public void planeGeometry() {
        BasePoint o = new BasePoint(0, 0);
        assertEquals(5, PointUtils.getDistance2D(o, new BasePoint(3, 4)), E);
        assertEquals(3, PointUtils.getDistance3D(new BasePoint(0, 0, 0), new BasePoint(1, 2, 2)), E);
        // A purely horizontal step gives a vertical angle of π/2.
        assertEquals(Math.PI / 2, PointUtils.getVerAngle(new BasePoint(0, 0, 0), new BasePoint(1, 0, 0)), E);
        // Directions come out in 0..2π, so (1, −1) gives 7π/4 rather than −π/4.
        assertEquals(3 * Math.PI / 4, PointUtils.getDirectionDegrees(o, new BasePoint(-1, 1)), E);
        assertEquals(7 * Math.PI / 4, PointUtils.getDirectionDegrees(o, new BasePoint(1, -1)), E);
        BasePoint r = PointUtils.rotatePoint(new BasePoint(1, 0), o, Math.PI / 2);
        assertEquals(0, r.getX(), E);
        assertEquals(1, r.getY(), E);
        BasePoint x = PointUtils.getCrossPoint(o, new BasePoint(2, 2), new BasePoint(0, 2), new BasePoint(2, 0), true);
        assertEquals(1, x.getX(), E);
        assertEquals(1, x.getY(), E);
        // With true, the lines would meet at (2, 2), past the first segment's end at (1, 1), so
        // null is returned.
        assertNull(PointUtils.getCrossPoint(o, new BasePoint(1, 1), new BasePoint(0, 4), new BasePoint(4, 0), true));
        // Both lines run in direction (1, 1), so they are parallel and null is returned.
        assertNull(PointUtils.getCrossPoint(o, new BasePoint(1, 1), new BasePoint(0, 1), new BasePoint(1, 2), false));
        // Distance 10 at angle π/2 adds 10 to y, giving (1, 11).
        BasePoint p = Util.ZhengSuan(1, 1, 10, Math.PI / 2);
        assertEquals(1, p.getX(), E);
        assertEquals(11, p.getY(), E);
        // false gives the smaller angle between 0 and 3π/2, which is π/2, and true gives 3π/2.
        assertEquals(Math.PI / 2, Util.getIncludedAngle(0, 3 * Math.PI / 2, false), E);
        assertEquals(3 * Math.PI / 2, Util.getIncludedAngle(0, 3 * Math.PI / 2, true), E);
        // Station at the origin looking at (10,0); a design point at (9,1) lies 1 short and 1 left.
        BasePoint d = Util.moveDistance(o, new BasePoint(9, 1), new BasePoint(10, 0));
        // Short is positive x and left is negative y.
        assertEquals(1, d.getX(), E);
        assertEquals(-1, d.getY(), E);
    }

    @Test
    public void preferencesShareTheDefaultFile() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        Util.putPreference("k", 7);
        // The value written with the flag set can be read back from the default shared preferences
        // file.
        Util.putPreference("s", "v", true);
        assertEquals(7, Util.getIntPreference("k"));
        // A missing key returns the default that was passed in.
        assertEquals(3L, Util.getLongPreference("none", 3L));
        assertEquals("v", PreferenceManager.getDefaultSharedPreferences(app).getString("s", null));
    }
}
