/*
 * Round-trips the pipeline's three text files through WaterPipelineAttributeConvertUtils and
 * locates points on each kind of piece with WaterEditor.XY2K. Sections are imported before
 * matchings, because a matching holds the very section object that its name points to. XY2K
 * returns a WaterKdhResult whose isValidate is checked before anything else. A point before the
 * start, or an empty pipeline, gives an invalid result rather than an exception.
 */
package com.solravo.waterpipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solravo.base.Vector3D;
import com.solravo.waterpipeline.model.WaterKdhResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pipeline files through their converters, and points located on straight, sloped and curved pieces. */
@RunWith(RobolectricTestRunner.class)
public class WaterPipelineTest {
    private static final double E = 1e-6;
    /** Flat north 100 m; a crest R 100 over the next 100 m; a right-hand quarter circle about (200, 100); 10 m down. */
    private static final String LINES = "1,s1,0,0,0,100,100,0,100\r\n"
            + "3,v1,100,100,0,100,200,0,100,1,100\r\n"
            + "4,b1,204.7198,200,0,100,300,100,100,200,100,100\r\n"
            + "2,d1,361.7994,300,100,100,90,310,100\r\n";
    private static final String SECTIONS = "0,P1,0,p1\r\n0,0,0,0,1.5\r\n0,P2,0,p2\r\n0,0,0,0,2\r\n1,C1,0.5,c1\r\n1,0,0,0,1.2\r\n";
    private static final String MATCHINGS = "kaiwa,0,200,p1,,0\r\nkaiwa,200,371.8,p1,p2,1\r\nchuzhi,0,371.8,c1,,0\r\n";

    @Test
    public void filesImportThenExport() {
        WaterPipeline wp = new WaterPipeline("w");
        assertEquals("", WaterPipelineAttributeConvertUtils.importLineListTxt(LINES, wp));
        assertEquals(LINES, WaterPipelineAttributeConvertUtils.exportLineListTxt(wp));
        // The crest's chord is 100 with R 100, so it spans 60° and its length is 100π/3 ≈
        // 104.7198, which puts the next row at K 204.7198; the quarter circle of radius 100 then
        // adds 50π ≈ 157.0796 to reach 361.7994.
        assertEquals(100 * Math.PI / 3, wp.getLineList().get(1).getLength(), E);
        assertEquals("", WaterPipelineAttributeConvertUtils.importTcsListTxt(SECTIONS, wp));
        assertEquals(SECTIONS, WaterPipelineAttributeConvertUtils.exportTcsListTxt(wp));
        assertEquals("", WaterPipelineAttributeConvertUtils.importTcsMatchingListTxt(MATCHINGS, wp));
        assertEquals(MATCHINGS, WaterPipelineAttributeConvertUtils.exportTcsMatchingListTxt(wp));
        // Compared by identity: the import links the matching to the section object already held
        // in the pipeline, not to a copy.
        assertTrue(wp.getKaiwaMatchingList().get(1).getMatchingEndTcs() == wp.getKaiwaTcsList().get(1));

        // Short rows close one another and the last one only ends the one before.
        assertEquals("", WaterPipelineAttributeConvertUtils.importTcsMatchingListTxt("0,0,P1,0\r\n0,150,P2,0\r\n0,300,P1,0", wp));
        assertEquals("kaiwa,0,150,p1,,0\r\nkaiwa,150,300,p2,,0\r\n", WaterPipelineAttributeConvertUtils.exportTcsMatchingListTxt(wp));
        // A wrong field count names the line and keeps what came before it.
        assertEquals("w参数，导入失败，原因：第2行，元素个数不正确",
                WaterPipelineAttributeConvertUtils.importLineListTxt("1,s1,0,0,0,100,100,0,100\n1,s2,100,0", wp));
        // The list held four pieces before and one remains, so a failing import clears the list
        // first and keeps only the rows read before the bad line.
        assertEquals(1, wp.getLineList().size());
    }

    @Test
    public void pointOnStraightSlopeAndArcPieces() {
        WaterPipeline wp = new WaterPipeline("w");
        wp.getLineList().addSlopeLine("straight", 0, new Vector3D(0, 0, 100), new Vector3D(100, 0, 100));
        wp.getLineList().addSlopeLine("slope", 100, new Vector3D(100, 0, 100), new Vector3D(200, 0, 110));
        wp.getLineList().addVerticalArc("crest", 300, new Vector3D(200, 0, 110), new Vector3D(300, 0, 110), true, 100);
        wp.getLineList().addBallArc("bend", 400, new Vector3D(300, 0, 110), new Vector3D(400, 100, 110), new Vector3D(300, 100, 110));
        WaterEditor we = new WaterEditor(wp);

        // Heading north, east is right: 3 right and 2 above the axis at K 40.
        check(we.XY2K(new Vector3D(40, 3, 102)), 40, 3, 2, 100);
        assertEquals(0, we.calLongitudinalSlope(we.XY2K(new Vector3D(40, 3, 102))), E);

        // Grade 0.1 over 100: along the axis (50·100 + 6·10)/√10100, up square to it (6·100 − 50·10)/√10100.
        WaterKdhResult r = we.XY2K(new Vector3D(150, -2, 106));
        double l = Math.sqrt(10100);
        // The foot lies 5060/l along the unit axis (100, 10)/l, so it stands 5060/l · 10/l above
        // 100; the offset stays −2 because y is square to this piece's x–z plane.
        check(r, 100 + 5060 / l, -2, 100 / l, 100 + 10 * 5060 / l / l);
        // The slope is rise over run, 10/100, not rise over the slope length √10100 (which would
        // give about 0.0995).
        assertEquals(0.1, we.calLongitudinalSlope(r), E);

        // Crest top at x 250 (30° of the 60° arc): 110 + 100 − √(100² − 50²); the point 1 right and 1 above it.
        double top = 210 - Math.sqrt(7500);
        // K adds 100·π/6, the arc length from the start of the crest up to its top.
        check(we.XY2K(new Vector3D(250, 1, top + 1)), 300 + 100 * Math.PI / 6, 1, 1, top);

        // Halfway round the right-hand bend: 2 outside (left) of the axis and 1 above.
        double c = Math.sqrt(0.5);
        // The point lies 102 from the centre (300, 100) in direction (c, −c), 2 past the radius.
        // Outside a right-hand bend is left, hence −2, and K adds half of the quarter arc,
        // 100·π/4.
        check(we.XY2K(new Vector3D(300 + 102 * c, 100 - 102 * c, 111)), 400 + 100 * Math.PI / 4, -2, 1, 110);

        assertFalse(we.XY2K(new Vector3D(-5, 0, 100)).isValidate());
        assertFalse(new WaterEditor(new WaterPipeline("empty")).XY2K(new Vector3D(0, 0, 0)).isValidate());
    }

    private static void check(WaterKdhResult r, double k, double offset, double hd, double designH) {
        assertTrue(r.isValidate());
        assertEquals(k, r.getK(), E);
        assertEquals(offset, r.getOffset(), E);
        assertEquals(hd, r.getHd(), E);
        assertEquals(designH, r.getFoot().getZ(), E);
    }
}
