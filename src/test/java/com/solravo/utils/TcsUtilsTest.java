/*
 * Checks gradual tunnel sections and scan design points built on a shared arch shape. Two arches
 * of half-widths 5 and 6 are matched over K 100..200, so K 150 should give a section halfway
 * between them, both open and closed. The result is read back through TcsEditor.calResult to
 * confirm the crown height. Adding a floor line to one arch breaks the element-by-element match,
 * after which generation fails. calScanDesignPoint is then shown to place points on the arc, in
 * mirrored pairs.
 */
package com.solravo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.fenralio.surveyor.controller.TcsEditor;
import cn.fenralio.surveyor.model.tcs.TCS;
import cn.fenralio.surveyor.model.tcs.TCSArray;
import cn.fenralio.surveyor.model.tcs.TcsArcElement;
import cn.fenralio.surveyor.model.tcs.TcsFeaturePointArray;
import cn.fenralio.surveyor.model.tcs.TcsMatching;
import cn.fenralio.surveyor.model.tcs.TcsMatchingArray;

import com.solravo.logic.bean.TcsMatchingGenerateResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Gradual tunnel sections between an arch of half-width 5 and one of half-width 6 (arc about (3, 0) on 3 m walls). */
@RunWith(RobolectricTestRunner.class)
public class TcsUtilsTest {
    private static final double E = 1e-9;

    /**
     * A half circle of radius w centred at height 3, with walls at ±w down to the floor; the crown
     * is at 3 + w.
     */
    static TCS arch(TCSArray lib, String id, double w, double offset) {
        TCS t = lib.add(id, id.toUpperCase(), offset);
        t.getTCSElementList().addArcElement(3, -w, 3, w, Math.PI);
        t.getTCSElementList().addLineElement(3, w, 0, w);
        t.getTCSElementList().addLineElement(0, -w, 3, -w);
        return t;
    }

    @Test
    public void sectionHalfwayBetweenTwoSections() {
        TCSArray lib = new TCSArray();
        TCS a = arch(lib, "a", 5, 0), b = arch(lib, "b", 6, 1);
        TcsMatchingArray matchings = new TcsMatchingArray();
        matchings.add(100, 200, a, b, false, TcsMatching.GRADUAL_BY_LINE);
        // A single-section match: its stakes always use b unchanged.
        matchings.add(200, 300, b, null, true, TcsMatching.GRADUAL_BY_ARC);

        // The last argument chooses the closed ordering; false keeps the element order of the
        // library sections.
        TcsMatchingGenerateResult open = TcsUtils.generateGradualTcs(matchings.get(0), 150, false);
        assertTrue(open.isValid());
        TCS mid = open.getTcs();
        assertEquals("A~B", mid.getName());
        // The default middle offsets are 0 and 1, halved at K 150.
        assertEquals(0.5, mid.getDefaultMiddleOffset(), E);
        TcsArcElement arc = TcsArcElement.dynamic_cast(mid.getTCSElementList().get(0));
        // The radii 5 and 6 average to 5.5.
        assertEquals(5.5, arc.getR(), E);
        assertEquals(-5.5, arc.getBeginY(), E);
        // Element 2 is the left wall, which moves out to -5.5 as well.
        assertEquals(-5.5, mid.getTCSElementList().get(2).getBeginY(), E);
        // A point at height 9 on the centre line lies above the crown at 3 + 5.5 = 8.5, so the
        // backbreak is 0.5.
        assertEquals(0.5, new TcsEditor(mid).calResult(9, 0).getBackBreak(), E);
        // Closed: ordered clockwise from the floor, so the left wall comes first; the crown stays at 8.5.
        TCS closed = TcsUtils.generateGradualTcs(matchings.get(0), 150, true).getTcs();
        assertTrue(closed.getTCSElementList().get(0).isLineElement());
        assertEquals(-5.5, closed.getTCSElementList().get(0).getBeginY(), E);
        assertEquals(0.5, new TcsEditor(closed).calResult(9, 0).getBackBreak(), E);

        assertSame(b, TcsUtils.generateGradualTcs(matchings.get(1), 250, false).getTcs());
        // b now has a floor line and a different element count from a.
        b.getTCSElementList().addLineElement(0, 6, 0, -6);
        assertFalse(TcsUtils.checkMatchingLegal(a, b));
        // The same check runs inside generation, so the earlier valid match now fails.
        assertFalse(TcsUtils.generateGradualTcs(matchings.get(0), 150, false).isValid());
    }

    @Test
    public void scanPointsAreSpreadAlongTheOutline() {
        // Four points spread along the outline of the radius-5 arch.
        TcsFeaturePointArray points = TcsUtils.calScanDesignPoint(arch(new TCSArray(), "a", 5, 0), 4, 2.9);
        assertEquals(4, points.size());
        for (int i = 0; i < 4; i++) {
            // every point lies on the arc, the pairs mirror each other
            assertEquals(5, Math.hypot(points.get(i).getHeightDiff() - 3, points.get(i).getMiddleD()), 1e-6);
            assertEquals(-points.get(3 - i).getMiddleD(), points.get(i).getMiddleD(), 1e-6);
        }
    }
}
