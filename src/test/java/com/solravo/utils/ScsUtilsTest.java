/*
 * Checks gradual side-slope sections. Two sections may blend only when their slope objects match
 * in kind and both are fill or both cut. A stake inside a two-section match gets a new section
 * interpolated between them. A one-section match hands back the library section itself. Invalid
 * inputs, such as unmatched objects, a null section or a null match, come back as an invalid
 * result rather than an exception.
 */
package com.solravo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.fenralio.surveyor.model.side.SCS;
import cn.fenralio.surveyor.model.side.SCSArray;
import cn.fenralio.surveyor.model.side.ScsMatchingArray;
import cn.fenralio.surveyor.model.side.SideLineElement;

import com.solravo.logic.bean.ScsMatchingGenerateResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Gradual slope sections: the legality check and the section generated at a stake. */
@RunWith(RobolectricTestRunner.class)
public class ScsUtilsTest {
    private static final double E = 1e-9;

    @Test
    public void gradualSectionIsInterpolated() {
        SCSArray lib = new SCSArray();
        // Begin offsets D 2, H 0; b below uses D 4, H 1.
        SCS a = lib.add("a", "A", true, 2, 0);
        a.getScsObjects().addHillSlope("h", 2, 1);
        // Builds the line elements from the slope objects; generation reads those elements.
        a.objects2LineElements();
        SCS b = lib.add("b", "B", true, 4, 1);
        b.getScsObjects().addHillSlope("h", 4, 1);
        b.objects2LineElements();
        assertTrue(ScsUtils.checkMatchingLegal(a, b));
        ScsMatchingArray matchings = new ScsMatchingArray();
        matchings.add(100, 200, a, b);
        matchings.add(200, 300, a);

        // K 150 is halfway through 100..200, so every value is the mean of a and b.
        ScsMatchingGenerateResult r = ScsUtils.generateGradualTcs(matchings.get(0), 150);
        assertTrue(r.isValid());
        SCS mid = r.getScs();
        // The name joins the two section names.
        assertEquals("A~B", mid.getName());
        // The blend is a new section with its own id, not a reuse of a.
        assertNotEquals("a", mid.getId());
        assertEquals(3, mid.getSideBeginDOffset(), E);
        assertEquals(0.5, mid.getSideBeginHOffset(), E);
        SideLineElement e = mid.getSideLineElements().get(0);
        // The hill widths 2 and 4 average to 3.
        assertEquals(3, e.getEndD(), E);
        // At slope 1 over a width of 3 the line drops 3.
        assertEquals(-3, e.getEndH(), E);
        // A single-section range hands back the library section itself.
        assertSame(a, ScsUtils.generateGradualTcs(matchings.get(1), 250).getScs());
    }

    @Test
    public void mismatchedSectionsAreRefused() {
        SCS a = new SCS("a", "A", true);
        a.getScsObjects().addHillSlope("h", 2, 1);
        SCS b = new SCS("b", "B", true);
        // A platform against a hill slope breaks the object-by-object match.
        b.getScsObjects().addPlatform("p", 2, 0);
        assertFalse(ScsUtils.checkMatchingLegal(a, b));
        assertFalse(ScsUtils.checkMatchingLegal(a, null));
        SCS cut = new SCS("c", "C", false);
        cut.getScsObjects().addHillSlope("h", 2, 1);
        ScsMatchingArray matchings = new ScsMatchingArray();
        // Both are hill slopes, but a fill section cannot blend with a cut section.
        matchings.add(0, 10, a, cut);
        assertFalse(ScsUtils.generateGradualTcs(matchings.get(0), 5).isValid());
        assertFalse(ScsUtils.generateGradualTcs(null, 5).isValid());
    }
}
