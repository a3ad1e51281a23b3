/*
 * Round-trips the tunnel text formats: each importer fills the shared Road from text, and each
 * exporter writes it back, either the same text or stations turned into display form by the editor
 * that wraps that Road. The tests read an empty return string as success. The first test imports
 * section shapes before the matchings, whose rows name those shapes. The second test covers
 * feature points, middle offsets, rotation, embedded parts, subway values and TBM reference
 * points.
 */
package com.solravo.road.parameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.tcs.TcsArcElement;
import cn.fenralio.surveyor.model.tcs.TcsMatching;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tunnel and subway converters: each text is imported, then exported again. */
@RunWith(RobolectricTestRunner.class)
public class RoadAttributeTunnelConvertersTest {
    private static final double E = 1e-9;
    /** Kaiwa A and A2 (an arch on two walls), chuzhi B (an arc by radius), erchen C (a circle and an arc by centre). */
    static final String TCS = "0,A,0,a\r\n0,1,3,-5,3,5,180.000000\r\n0,2,3,5,0,5\r\n0,2,0,-5,3,-5\r\n"
            + "0,A2,1,a2\r\n0,1,3,-6,3,6,180.000000\r\n0,2,3,6,0,6\r\n0,2,0,-6,3,-6\r\n"
            + "1,B,0.5,b\r\n1,1,3,-5,3,5,5,1,0\r\n"
            + "2,C,0,c\r\n2,0,3,0,3\r\n2,1,0,-1,0,0,-90.000000,0\r\n";

    /**
     * JUnit makes a new instance for each test, so each test starts from an empty Road.
     */
    private final Road road = new Road(Road.ROAD_TYPE_XY, "r", "id", "K", 0, 0);
    private final RoadEditor editor = new RoadEditor(road);

    /**
     * Expected exports build their stations through the same editor, so they do not depend on how
     * display stations are formatted.
     */
    private String k(double k) {
        return editor.continueKInMetre2DisplayKInMetre(k);
    }

    @Test
    public void sectionsAndMatchings() {
        assertEquals("", RoadAttributeTcsConverter.importTcs(TCS, road));
        // The export matches the input exactly, down to the six-decimal angles and the CRLF row
        // ends.
        assertEquals(TCS, RoadAttributeTcsConverter.exportTcs(road));
        // The chuzhi row is stored as a type 3 arc element whose centre x plus radius comes to 8.
        TcsArcElement byRadius = TcsArcElement.dynamic_cast(road.getChuzhiTcsList().get(0).getTCSElementList().get(0));
        assertEquals(3, byRadius.getType());
        assertEquals(8, byRadius.getCenterX() + byRadius.getR(), E);
        // The second erchen element is the arc row, and it ends at x −1.
        assertEquals(-1, TcsArcElement.dynamic_cast(road.getErchenTcsList().get(0).getTCSElementList().get(1)).getEndX(), E);

        // Short form: each row closes the one before; the last open row is dropped.
        assertEquals("", RoadAttributeTcsConverter.importTcsMatching("0,100,A,1\r\n0,200,A2,0\r\n0,300,A,1\r\n", road));
        // Of the three short rows, 100..200 runs from A to A2, 200..300 starts at A2 with no end
        // shape, and the row at 300 is dropped.
        TcsMatching gradual = road.getKaiwaMatchingList().get(0);
        assertEquals(2, road.getKaiwaMatchingList().size());
        assertSame(road.getKaiwaTcsList().get(1), gradual.getMatchingEndTcs());
        assertEquals(300, road.getKaiwaMatchingList().get(1).getEndK(), E);
        assertNull(road.getKaiwaMatchingList().get(1).getMatchingEndTcs());
        // Long form: kind, start and end display stations, start and end shape names (empty when
        // there is none), then the gradual type.
        String exported = RoadAttributeTcsConverter.exportTcsMatching(editor, road);
        assertEquals("kaiwa," + k(100) + "," + k(200) + ",a,a2," + TcsMatching.GRADUAL_BY_ARC + "\r\nkaiwa," + k(200) + ","
                + k(300) + ",a2,," + TcsMatching.GRADUAL_BY_ARC + "\r\n", exported);
        // A final field of 1 on the chuzhi row yields GRADUAL_BY_LINE.
        assertEquals("", RoadAttributeTcsConverter.importTcsMatching(exported + "chuzhi,0,50,b,,1\r\n", road));
        assertEquals(TcsMatching.GRADUAL_BY_LINE, road.getChuzhiMatchingList().get(0).getGradualType());
        // The kaiwa rows still come first and are unchanged, with the chuzhi row written after
        // them.
        assertTrue(RoadAttributeTcsConverter.exportTcsMatching(editor, road).startsWith(exported));
        // A row that starts before the previous one ends stops the import: no later row is added.
        assertTrue(RoadAttributeTcsConverter.importTcsMatching("kaiwa,100,200,a,,0\r\nkaiwa,150,300,a,,0\r\nkaiwa,300,400,a,,0\r\n",
                road).contains("第2行"));
        // The two matchings from before are gone as well, so the failed import left the list
        // empty.
        assertTrue(road.getKaiwaMatchingList().isEmpty());
    }

    @Test
    public void pointsOffsetsAndSubwayParameters() {
        // The row without a leading type becomes three rows, one each for types 0, 1 and 2, while
        // Q keeps its single type 2.
        assertEquals("", RoadAttributeTcsFeaturePointConverter.importTcsFeaturePoint("P,1.5,3,1\r\n2,Q,-1,2.5,0\r\n", road));
        assertEquals("0,P,1.5,3,1\r\n1,P,1.5,3,1\r\n2,P,1.5,3,1\r\n2,Q,-1,2.5,0\r\n",
                RoadAttributeTcsFeaturePointConverter.exportTcsFeaturePoint(road));

        // The export writes two values for each station, including the stations whose input row
        // had three.
        assertEquals("", RoadAttributeTcsMiddleOffsetConverter.importTcsMiddleOffset("0,0.5,1\r\n100,1,0,1\r\n200,2,1,3\r\n", road));
        assertEquals(k(0) + ",0.5,1\r\n" + k(100) + ",1,0\r\n" + k(200) + ",2,3\r\n",
                RoadAttributeTcsMiddleOffsetConverter.exportTcsMiddleOffset(editor, road));

        // The row with a single field is not written back.
        assertEquals("", RoadAttributeTcsRotateUpDownConverter.importTcsRotateUpDown("1\r\n2,-0.02,0.03\r\n", road));
        assertEquals("2,-0.02,0.03\r\n", RoadAttributeTcsRotateUpDownConverter.exportTcsRotateUpDown(road));

        // S2's non-numeric fields come back as zeros, and its note comes out as the last field,
        // old.
        assertEquals("", RoadAttributeTunnelEmbeddedPartConverter.importTunnelEmbeddedPart("S1,100,note,0,0,1,1\r\nS2,150,x,y,old\r\n", road));
        assertEquals("S1," + k(100) + ",note,0,0,1,1\r\nS2," + k(150) + ",old,0,0,0,0\r\n",
                RoadAttributeTunnelEmbeddedPartConverter.exportTunnelEmbeddedPart(editor, road));

        assertEquals("", RoadAttributeSubwayCenterUpDownConverter.importSubwayCenterUpDown("0,0.05,1\r\n100,0.1,0\r\n", road));
        assertEquals(k(0) + ",0.05,1\r\n" + k(100) + ",0.1,0\r\n", RoadAttributeSubwayCenterUpDownConverter.exportSubwayCenterUpDown(editor, road));

        // The bare row's two values are exported as CenterVerHd and CenterRulerHd.
        assertEquals("", RoadAttributeSubwayConverter.importSubwayParameters("SegmentWidth,1.2;\r\n1.5,0.3\r\n", road));
        String subway = RoadAttributeSubwayConverter.exportSubwayParameters(road);
        assertTrue(subway.startsWith("CenterVerHd,1.5;\r\nCenterRulerHd,0.3;\r\n"));
        assertTrue(subway.contains("SegmentWidth,1.2;\r\n"));

        // The last row has no CRLF and is still read, while the export adds one and writes the
        // first row's final value with eight decimals.
        assertEquals("", RoadAttributeTbmRefPointConverter.importTbmRefPoint("1000,2000,50,1010,2000,50,0.5\r\nR1,1,0.5,0.2", road));
        assertEquals("1000,2000,50,1010,2000,50,0.50000000\r\nR1,1,0.5,0.2\r\n", RoadAttributeTbmRefPointConverter.exportTbmRefPoint(road));
        assertNull(road.getTbmReferencePointList().get(0).getMeasuredPoint());
        // A line of full-width blanks is skipped like an empty one.
        assertEquals("", RoadAttributeTbmRefPointConverter.importTbmRefPoint("R1,1,0.5,0.2\r\n\u3000\r\nR2,1,0.5,0.2", road));
        assertEquals(2, road.getTbmReferencePointList().size());
    }
}
