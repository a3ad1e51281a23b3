/*
 * Round-trips the JD plan text through RoadAttributeJdHorConverter under Robolectric. importJdHor
 * fills the road's JD list and returns an empty string on success or a message on failure.
 * exportJdHor writes the list back through a RoadEditor. The tests also check values that import
 * computes, such as a virtual JD's crossing point and the end stake, and that a failed file leaves
 * the list empty.
 */
package com.solravo.road.parameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.horizontalcurve.JDCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.JDEndPoint;
import cn.fenralio.surveyor.model.horizontalcurve.XJDCurveElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** JD plan file: import then export gives the same lines, and the import computes the stakes. */
@RunWith(RobolectricTestRunner.class)
public class RoadAttributeJdHorConverterTest {

    @Test
    public void importThenExportGivesTheSameLines() {
        Road road = new Road(Road.ROAD_TYPE_JD, "r", "id", "K", 0, 0);
        // The compound curve's Lc2 is the one its 90° turn leaves (the fitted length is what export writes).
        String text = "100,0,0\r\n"
                + "F1,300,0\r\n"
                + "JD1,1000,0,100,100,223.6068,223.6068,500\r\n"
                + "C2,1000,1000,80,50,60,100,333.7389,600,300,219.089,134.1641\r\n"
                + "X3,1500,1000,2100,1200,0,0,0,0,400,2.5\r\n"
                + "3000,2100\r\n";
        // Each line becomes one entry: begin point, fold point, JD, compound curve, virtual JD and
        // end point, six in all.
        assertEquals("", RoadAttributeJdHorConverter.importJdHor(text, road));
        assertEquals(6, road.getJdHorList().size());
        assertEquals(text, RoadAttributeJdHorConverter.exportJdHor(new RoadEditor(road), road));
        // Computed on import: the virtual JD sits where its legs cross, and the road has an end stake.
        XJDCurveElement x = XJDCurveElement.dynamic_cast(road.getJdHorList().get(4));
        assertEquals(1900, x.getX(), 1e-9);
        assertEquals(1000, x.getY(), 1e-9);
        assertTrue(JDEndPoint.dynamic_cast(road.getJdHorList().get(5)).getK() > x.getHZK());

        // Six fields: Ls1, Ls2, R with A = √(R·Ls); R below 0.01 makes a fold point.
        String six = "0,0,0\nJD,1000,0,100,100,500\nF,2000,0,1,1,0\n3000,0\n";
        // A second import replaces the first list: the four lines give entries 0 to 3 below, and
        // none of the earlier six remain.
        assertEquals("", RoadAttributeJdHorConverter.importJdHor(six, road));
        // A2 = √(R·Ls2) = √(500·100) = √50000 ≈ 223.6068, the same value the first file gives for
        // JD1's A fields.
        assertEquals(Math.sqrt(50000), JDCurveElement.dynamic_cast(road.getJdHorList().get(1)).getA2(), 1e-9);
        assertTrue(road.getJdHorList().get(2).isFoldPoint());
        // Every point lies on Y 0, so with no turn at JD the line runs straight from begin K 0,
        // and the end stake is exactly its length, 3000.
        assertEquals(3000, JDEndPoint.dynamic_cast(road.getJdHorList().get(3)).getK(), 0);
    }

    @Test
    public void rejectedFiles() {
        Road road = new Road(Road.ROAD_TYPE_JD, "r", "id", "K", 0, 0);
        // The end point must be the last line, with or without a line break after it; a failed
        // import leaves the list empty.
        assertEquals("", RoadAttributeJdHorConverter.importJdHor("0,0,0\r\n100,0", road));
        assertTrue(RoadAttributeJdHorConverter.importJdHor("0,0,0\r\n100,0\r\n200,0", road).contains("第2行"));
        assertTrue(road.getJdHorList().isEmpty());
        // A virtual JD whose radius field is 0 is refused with the radius message, and again
        // nothing is kept.
        assertTrue(RoadAttributeJdHorConverter.importJdHor("0,0,0\r\nX,1,1,2,2,0,0,0,0,0,0\r\n", road)
                .contains("半径必须大于0"));
        assertTrue(road.getJdHorList().isEmpty());
    }
}
