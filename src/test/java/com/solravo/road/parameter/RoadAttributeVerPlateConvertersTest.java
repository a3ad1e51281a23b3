/*
 * Round-trips the vertical profile and the plate, superelevation and widening file, and checks
 * that bad lines are refused. importVer reads begin, PVI, fold and end lines into the vertical
 * list and computes each curve's extent. The plate import reads plate lines and the change lines
 * under them, with the plates landing in the left or right list by their first field. Both imports
 * return an empty string on success and, on failure, a message naming the line.
 */
package com.solravo.road.parameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Plate;
import cn.fenralio.surveyor.model.base.Road;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Vertical profile and plate/superelevation/widening files: import then export gives the same lines. */
@RunWith(RobolectricTestRunner.class)
public class RoadAttributeVerPlateConvertersTest {
    @Test
    public void verticalImportThenExport() {
        Road road = new Road("r");
        // A three-field line with radius 5000 becomes a curve; radius 0 makes a fold point.
        String ver = "0,100\r\n200,104,5000\r\n300,102,0\r\n400,100\r\n";
        assertEquals("", RoadAttributeVerConverter.importVer(ver, road, false));
        assertTrue(road.getVerList().get(0).isBeginPoint() && road.getVerList().get(1).isCircleElement()
                && road.getVerList().get(2).isFoldPoint() && road.getVerList().get(3).isEndPoint());
        // Computed at import: T = 5000·(0.02 + 0.02)/2.
        assertEquals(100, road.getVerList().get(1).getEndK() - 200, 1e-9);
        assertEquals(ver, RoadAttributeVerConverter.exportVer(new RoadEditor(road), road));
    }

    @Test
    public void verticalRejectedLines() {
        Road road = new Road("r");
        assertTrue(RoadAttributeVerConverter.importVer("0,100,300\r\n", road, true).contains("第1行"));
        assertTrue(RoadAttributeVerConverter.importVer("0,100\r\n200,104\r\n150,90\r\n", road, true)
                .contains("第3行"));
        assertTrue(road.getVerList().isEmpty());
        assertTrue(RoadAttributeVerConverter.importVer("0,100\r\n2x0,104\r\n", road, true).contains("非数字"));
        // Empty text is accepted and leaves an empty list.
        assertEquals("", RoadAttributeVerConverter.importVer("", road, true));
        assertTrue(road.getVerList().isEmpty());
    }

    @Test
    public void plateImportThenExport() {
        Road road = new Road("r");
        String plates = "0,lane,3.5,-2,0,0\r\n0,100,-2,1\r\n0,200,4,3\r\n1,100,0,4\r\n1,200,1,1\r\n"
                + "1,lane,3.5,-2,0,0\r\n1,shoulder,1,3,0.1,1\r\n";
        assertEquals("", RoadAttributePlateSuperWidenConverter.importPlateSuperWiden(plates, road));
        Plate lane = road.getLeftPlateList().get(0);
        // The slope is written as −2 in percent and held as −0.02.
        assertEquals(-0.02, lane.getDefaultSlope(), 1e-12);
        assertTrue(lane.isMainPlate() && !road.getRightPlateList().get(1).isMainPlate());
        // K 150 is halfway between −2 % at 100 and 4 % at 200, which gives 0.01.
        assertEquals(0.01, lane.calSuper(150), 1e-12);
        // Widening type 4 (4t³ − 3t⁴) halfway: 0.3125 of the 1 m.
        assertEquals(3.8125, lane.calWiden(150), 1e-12);
        // Plates export in file order and per side, so the text comes back exactly.
        assertEquals(plates, RoadAttributePlateSuperWidenConverter.exportPlateSuperWiden(new RoadEditor(road), road));
    }

    @Test
    public void plateRejectedLines() {
        Road road = new Road("r");
        // The second line is refused, and the left plate read before it is dropped too.
        assertTrue(RoadAttributePlateSuperWidenConverter.importPlateSuperWiden(
                "0,lane,3.5,-2,0,0\r\n0,100,-2,2\r\n", road).contains("第2行"));
        assertEquals(0, road.getLeftPlateList().size());
        assertTrue(RoadAttributePlateSuperWidenConverter.importPlateSuperWiden(
                "1,lane,3.5,-2,0,0\r\n1,200,0,1\r\n1,100,1,1\r\n", road).contains("第3行"));
        assertEquals(0, road.getRightPlateList().size());
    }
}
