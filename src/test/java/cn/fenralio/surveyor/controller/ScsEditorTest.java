/*
 * Checks ScsEditor against side slopes built by SCS. Objects added to getScsObjects() become
 * SideLineElements only after objects2LineElements(), while addDitch edits the line list directly.
 * calResult takes measured H, offset D and a left-side flag. It reports the vertical move (design
 * H at D minus measured H), the sideways move (design D at H minus measured D), the perpendicular
 * back break and the design foot. The four-argument overload measures against a given feature
 * point instead.
 */
package cn.fenralio.surveyor.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.fenralio.surveyor.model.side.SCS;
import cn.fenralio.surveyor.model.side.ScsCalResult;
import cn.fenralio.surveyor.model.side.SideLineElement;

import org.junit.Test;

/** Slope rules: side lines built from objects, and measured points against hand-computed slope points. */
public class ScsEditorTest {
    private static final double E = 1e-6;

    /**
     * One hill slope of the given height and ratio 1:n; the fill flag decides whether it falls or
     * climbs outward.
     */
    private static SCS section(boolean fill, double height, double n) {
        SCS scs = new SCS("id", "s", fill);
        scs.getScsObjects().addHillSlope("h", height, n);
        scs.objects2LineElements();
        return scs;
    }

    /**
     * Compares one line element end to end, plus its type code and the index of the SCS object it
     * came from.
     */
    private static void line(SideLineElement e, double bD, double bH, double eD, double eH, int type, int index) {
        assertEquals(bD, e.getBeginD(), E);
        assertEquals(bH, e.getBeginH(), E);
        assertEquals(eD, e.getEndD(), E);
        assertEquals(eH, e.getEndH(), E);
        assertEquals(type, e.getType());
        assertEquals(index, e.scsObjectIndex());
    }

    @Test
    public void fillPointRightAndLeft() {
        // 1:1.5 fill slope of height 5: (0,0)-(7.5,-5), i.e. 2D + 3H = 0. Point 3 out, 1 down.
        ScsEditor editor = new ScsEditor(section(true, 5, 1.5));
        ScsCalResult r = editor.calResult(-1, 3, false);
        assertEquals(-1, r.getUpDownMove(), E);        // slope at D 3 is H -2
        assertEquals(-1.5, r.getRightLeftMove(), E);   // slope at H -1 is D 1.5
        // Perpendicular distance of (D 3, H -1) from 2D + 3H = 0 is |6 - 3| / √13.
        assertEquals(3 / Math.sqrt(13), r.getBackBreak(), E);
        assertEquals(3 - 6 / 13.0, r.getDesignD(), E); // foot = P - (3/13)(2,3)
        assertEquals(-1 - 9 / 13.0, r.getDesignH(), E);
        assertTrue(r.isUpDownMoveValid() && r.isRightLeftMoveValid() && r.isBackBreakValid());
        // Mirrored on the left: outward is negative D, so the moves and the design D flip sign.
        ScsCalResult l = editor.calResult(-1, -3, true);
        assertEquals(-3, l.getMeasuredD(), E);
        assertEquals(1.5, l.getRightLeftMove(), E);
        assertEquals(-1, l.getUpDownMove(), E);
        assertEquals(-(3 - 6 / 13.0), l.getDesignD(), E);
    }

    @Test
    public void cutPointAndBounds() {
        // 1:1 cut slope of height 5 climbs (0,0)-(5,5). Point 2 out, 3 up: above the slope.
        ScsEditor editor = new ScsEditor(section(false, 5, 1));
        // The cut slope is a single line from (0, 0) to (5, 5), tied to object 0.
        line(editor.getScs().getSideLineElements().get(0), 0, 0, 5, 5, 4, 0);
        ScsCalResult r = editor.calResult(3, 2, false);
        assertEquals(-1, r.getUpDownMove(), E);
        assertEquals(1, r.getRightLeftMove(), E);
        // Distance from (D 2, H 3) to the line D = H is |2 - 3| / √2 = √0.5.
        assertEquals(Math.sqrt(0.5), r.getBackBreak(), E);
        // Beyond the top of the slope nothing is in reach.
        ScsCalResult out = editor.calResult(7, 8, false);
        // At D 8 and H 7 the point is past the slope's end at (5, 5) both up and out, so every
        // value is flagged invalid.
        assertFalse(out.isUpDownMoveValid() || out.isRightLeftMoveValid() || out.isBackBreakValid());
        // Against a feature point the moves are plain differences.
        ScsCalResult f = editor.calResult(3, 2, 5, 5);
        // Here the moves are 5 - 2 and 5 - 3: the feature point's values less the measured ones.
        assertEquals(3, f.getRightLeftMove(), E);
        assertEquals(2, f.getUpDownMove(), E);
    }

    @Test
    public void platformAndDitchLines() {
        // The platform is 2 wide at -0.02, so it ends at H -0.04. The 1:1.5 slope of height 3 then
        // spans 4.5 m, out to D 6.5.
        SCS scs = new SCS("id", "s", true, 0.5, 0);
        scs.getScsObjects().addPlatform("p", 2, -0.02);
        scs.getScsObjects().addHillSlope("h", 3, 1.5);
        scs.objects2LineElements();
        // The ditch joins at the slope's end as three elements, inner wall, bottom and outer wall,
        // all carrying object index 2.
        new ScsEditor(scs).addDitch("d", 3, 1, 1); // walls 1 wide, 1 deep
        assertEquals(5, scs.getSideLineElements().size());
        line(scs.getSideLineElements().get(0), 0, 0, 2, -0.04, 3, 0);
        line(scs.getSideLineElements().get(1), 2, -0.04, 6.5, -3.04, 2, 1);
        line(scs.getSideLineElements().get(2), 6.5, -3.04, 7.5, -4.04, 2, 2);
        line(scs.getSideLineElements().get(3), 7.5, -4.04, 8.5, -4.04, 3, 2);
        line(scs.getSideLineElements().get(4), 8.5, -4.04, 9.5, -3.04, 4, 2);
        // A point over the ditch: straight down to its bottom; sideways to the nearer wall (inner, at D 6.96).
        ScsCalResult r = new ScsEditor(scs).calResult(-3.5, 7.9, false);
        // The bottom is at H -4.04 under D 7.9, so -4.04 - (-3.5) = -0.54.
        assertEquals(-0.54, r.getUpDownMove(), E);
        // At H -3.5 the inner wall is at D 6.96 (0.94 away) and the outer wall at D 9.04 (1.14
        // away), so the inner one is used.
        assertEquals(6.96 - 7.9, r.getRightLeftMove(), E);
    }

    @Test
    public void jointIsNearestOutsideACorner() {
        // Level platform then a fill slope; a point above the corner has no square foot on either line.
        SCS scs = new SCS("id", "s", true);
        scs.getScsObjects().addPlatform("p", 2, 0);
        scs.getScsObjects().addHillSlope("h", 1, 1.5);
        scs.objects2LineElements();
        // (D 2.2, H 0.5) lies past the platform's end and before the slope's start (dot product
        // with (1.5, -1) is -0.2), so the nearest design point is the joint (2, 0).
        ScsCalResult r = new ScsEditor(scs).calResult(0.5, 2.2, false);
        assertEquals(Math.hypot(0.2, 0.5), r.getBackBreak(), E);
        assertEquals(2, r.getDesignD(), E);
        assertEquals(0, r.getDesignH(), E);
    }
}
