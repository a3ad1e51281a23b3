/*
 * Checks TcsEditor against tunnel sections built from arc, line and circle elements. calResult(X,
 * Y) finds the nearest design point over all elements. It reports a signed back break (positive
 * outside the section, negative inside), the element hit, the design point and the moves to it.
 * The four-argument overload measures against a given feature point. The TCS constructors tested
 * last widen or rotate the section before the editor sees it.
 */
package cn.fenralio.surveyor.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.tcs.TCS;
import cn.fenralio.surveyor.model.tcs.TCSArray;
import cn.fenralio.surveyor.model.tcs.TcsArcElement;
import cn.fenralio.surveyor.model.tcs.TcsCalResult;

import org.junit.Test;

/**
 * Points against an arch of R 5 about (3, 0) standing on two 3 m walls at offsets -5 and 5, open at the floor
 * (section frame: X height, Y offset). Elements are listed out of order and one wall runs top down.
 */
public class TcsEditorTest {
    private static final double E = 1e-9;

    /**
     * The arc runs from offset -5 to 5 through angle π, then come the right wall top down and the
     * left wall bottom up, so the arc is element 0 and the left wall element 2.
     */
    static TCS arch() {
        TCS t = new TCSArray().add("a", "A", 0);
        t.getTCSElementList().addArcElement(3, -5, 3, 5, Math.PI);
        t.getTCSElementList().addLineElement(3, 5, 0, 5);
        t.getTCSElementList().addLineElement(0, -5, 3, -5);
        return t;
    }

    @Test
    public void overBreakIsPositiveOutsideAndNegativeInside() {
        TcsEditor editor = new TcsEditor(arch());
        // The crown is at X 3 + 5 = 8 and the point is 6 from the centre, so back break 6 - 5 = 1
        // and vertical move 8 - 9 = -1; above the crown there is no sideways design point.
        TcsCalResult above = editor.calResult(9, 0);
        assertEquals(1, above.getBackBreak(), E);
        assertEquals(8, above.getDesignX(), E);
        assertEquals(0, above.getCurrentElementIndex());
        assertTrue(above.isBackBreakVertical());
        assertEquals(-1, above.getUpDownMove(), E);
        assertFalse(above.isRightLeftMoveValid());

        TcsCalResult below = editor.calResult(7, 0);
        assertEquals(-1, below.getBackBreak(), E);
        assertEquals(1, below.getUpDownMove(), E);
        // At height 7 the arc is at offset ±√(25 - 16) = ±3, so only the size of the move is
        // fixed.
        assertEquals(3, Math.abs(below.getRightLeftMove()), E);
        // (7, 3) is exactly 5 from the centre, on the arc.
        assertEquals(0, editor.calResult(7, 3).getBackBreak(), E);

        // 1 m outside the left wall at -5: back break 1, design offset -5, move -5 - (-6) = 1.
        TcsCalResult wall = editor.calResult(1.5, -6);
        assertEquals(1, wall.getBackBreak(), E);
        assertEquals(-5, wall.getDesignY(), E);
        assertEquals(2, wall.getCurrentElementIndex());
        assertEquals(1, wall.getRightLeftMove(), E);
        assertEquals(-0.5, editor.calResult(1, 4.5).getBackBreak(), E);
        // Under the open floor the point is outside; the wall foot is nearest, not a perpendicular foot.
        TcsCalResult floor = editor.calResult(-1, -4);
        assertEquals(Math.sqrt(2), floor.getBackBreak(), E);
        assertFalse(floor.isBackBreakVertical());
        // 1.5 m of wall from X 1.5 up to X 3, plus a quarter arc of 5·π/2 up to the crown.
        assertEquals(1.5 + 5 * Math.PI / 2, editor.calLength2Top(1.5, -5.2, 2), E);
    }

    @Test
    public void featurePointAndEmptySection() {
        // Against feature point (5, 2) the moves are 5 - 7 and 2 - 0, and the back break is minus
        // √(4 + 4).
        TcsCalResult r = new TcsEditor(arch()).calResult(7, 0, 5, 2);
        assertEquals(5, r.getDesignX(), E);
        assertEquals(-2, r.getUpDownMove(), E);
        assertEquals(2, r.getRightLeftMove(), E);
        assertEquals(-Math.sqrt(8), r.getBackBreak(), E);
        // An empty section has nothing to measure: the result is invalid with element index -1.
        TcsCalResult none = new TcsEditor(new TCS()).calResult(1, 1);
        assertFalse(none.isBackBreakValid());
        assertEquals(-1, none.getCurrentElementIndex());
    }

    @Test
    public void allowanceRotationAndCircle() {
        // Widened by 0.1 and raised 0.5: R 5.1 about X 3.5, walls at ±5.1 starting at X 0.5, so
        // the crown is at 8.6, 0.4 below the point.
        TCS wide = new TCS(arch(), 0.1, 0.5, true);
        TcsArcElement arc = TcsArcElement.dynamic_cast(wide.getTCSElementList().get(0));
        assertEquals(5.1, arc.getR(), E);
        assertEquals(3.5, arc.getCenterX(), E);
        assertEquals(-5.1, wide.getTCSElementList().get(2).getBeginY(), E);
        assertEquals(0.5, wide.getTCSElementList().get(2).getBeginX(), E);
        assertEquals(0.4, new TcsEditor(wide).calResult(9, 0).getBackBreak(), E);
        // A quarter turn from +X toward +Y about the origin puts the crown at offset 8.
        TCS turned = new TCS(arch(), new BasePoint(0, 0), Math.PI / 2);
        assertEquals(8, new TcsEditor(turned).calResult(0, 9).getDesignY(), E);
        TCS ring = new TCS();
        ring.getTCSElementList().addCircleElement(3, 0, 3);
        // Circle of R 3 about (3, 0): (3, 2) is 2 from the centre, inside by 1; (7, 0) is 4 away,
        // outside by 1.
        assertEquals(-1, new TcsEditor(ring).calResult(3, 2).getBackBreak(), E);
        assertEquals(1, new TcsEditor(ring).calResult(7, 0).getBackBreak(), E);
    }
}
