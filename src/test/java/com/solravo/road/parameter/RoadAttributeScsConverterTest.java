/*
 * Round-trips the slope section library and its stake matchings. importScs reads section headers,
 * marked 0 for fill and 1 for cut, together with the object lines under each header; from these
 * objects each section's side line elements are built. importScsMatching then ties stake ranges on
 * each side to sections by id, so the library must be imported first. Export writes both back, the
 * matchings with display stakes from a RoadEditor.
 */
package com.solravo.road.parameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.side.SCS;
import cn.fenralio.surveyor.model.side.scsobject.ScsHillSlope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Slope section library and its stake matchings: import then export. */
@RunWith(RobolectricTestRunner.class)
public class RoadAttributeScsConverterTest {
    /**
     * Two sections: Fill1 (kind 0, id s1) and Cut1 (kind 1, id c1), each followed by three object
     * lines.
     */
    private static final String LIBRARY = "scs,0,Fill1,0.5,0,s1\r\n"
            + "platform,P1,2,-0.020000\r\n"
            + "hillSlope,H1,3,1.500000\r\n"
            + "rectDitch,R1,0.5,0.4,0.6\r\n"
            + "scs,1,Cut1,0,0.2,c1\r\n"
            + "trapDitch,T1,1,1,0.5,1,1\r\n"
            + "hillSlope,H2,4,1.000000\r\n"
            + "cadLine,C1,8,5,10,6\r\n";

    @Test
    public void libraryAndMatchingsRoundTrip() {
        Road road = new Road("r");
        assertEquals("", RoadAttributeScsConverter.importScs(LIBRARY, road));
        assertEquals(LIBRARY, RoadAttributeScsConverter.exportScs(road));
        SCS fill = road.getFillScsList().get(0);
        assertEquals(5, fill.getSideLineElements().size());
        // The platform drops 2·0.02 = 0.04, and the 3 m hill slope below it takes the end height
        // to −3.04.
        assertEquals(-3.04, fill.getSideLineElements().get(1).getEndH(), 1e-9);
        assertEquals(5, road.getCutScsList().get(0).getSideLineElements().size());

        RoadEditor editor = new RoadEditor(road);
        // Each row gives the side and fill or cut, begin and end K, the section id, and an empty
        // last field.
        assertEquals("", RoadAttributeScsConverter.importScsMatching("leftFill,0,100,s1,\r\nrightCut,100,200,c1,\r\n", road));
        // The row ties to the same SCS object the fill list holds, found by the id s1.
        assertSame(fill, road.getLeftFillMatchingList().get(0).getMatchingBeginScs());
        assertEquals(200, road.getRightCutMatchingList().get(0).getEndK(), 1e-9);
        String exported = RoadAttributeScsConverter.exportScsMatching(editor, road);
        assertTrue(exported.startsWith("leftFill,") && exported.contains(",s1,\r\nrightCut,"));
        assertEquals("", RoadAttributeScsConverter.importScsMatching(exported, road));
        assertEquals(exported, RoadAttributeScsConverter.exportScsMatching(editor, road));
        // The editor looks up the left fill matching that covers K 50 and finds Fill1 itself.
        assertSame(fill, editor.getLeftFillScsMatching(50).getMatchingBeginScs());

        // A legacy row naming an unknown section fails and empties that list.
        assertTrue(RoadAttributeScsConverter.importScsMatching("0,0,100,Nope", road).contains("找不到对应边坡断面"));
        // The failed legacy row leaves the left fill list empty, although it held a matching
        // before.
        assertTrue(road.getLeftFillMatchingList().isEmpty());
    }

    @Test
    public void legacyRowsAndDuplicateIds() {
        Road road = new Road("r");
        // A section header without id, then a falling code-2 line on a cut section: height -2, n 1.5.
        assertEquals("", RoadAttributeScsConverter.importScs("1,Old,0,0\r\nS1,0,0,3,-2,2\r\n", road));
        ScsHillSlope slope = ScsHillSlope.dynamic_cast(road.getCutScsList().get(0).getScsObjects().get(0));
        assertEquals(-2, slope.getHeight(), 1e-9);
        assertEquals(1.5, slope.getN(), 1e-9);
        // The slope's first side line element ends at the slope's own height, −2.
        assertEquals(-2, road.getCutScsList().get(0).getSideLineElements().get(0).getEndH(), 1e-9);

        // Both fill sections use id x, so the import fails on the duplicate, and the fill list
        // ends up empty.
        String dup = RoadAttributeScsConverter.importScs("scs,0,A,0,0,x\r\nscs,0,B,0,0,x\r\n", road);
        assertTrue(dup.contains("存在重复id的断面"));
        assertEquals(0, road.getFillScsList().size());
    }
}
