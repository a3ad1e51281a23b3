/*
 * Round-trips road info, break chains, XY plan elements and control points through their
 * converters on one road; each import returns an empty string on success. The break chains are
 * imported before the XY elements because the XY file gives display stakes, which import turns
 * into continuous K across the chains. The second test checks that bad lines are refused, with the
 * line named and the list left empty, and that only control points are kept.
 */
package com.solravo.road.parameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Point;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.horizontalcurve.XYCurveElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Road info, break chains, XY elements and control points: import then export gives the same lines. */
@RunWith(RobolectricTestRunner.class)
public class RoadAttributePlanConvertersTest {
    private static final double E = 1e-6;

    @Test
    public void importThenExportGivesTheSameLines() {
        Road road = new Road("r");
        String info = "A,1,2,0.5,road-1\r\n";
        assertEquals("", RoadAttributeInfoConverter._1ReadRoadInfo(info, road));
        assertEquals(info, RoadAttributeInfoConverter._1stringsOfRoadInfo(road));
        // After this info line the road is an XY road.
        assertTrue(road.isXyHor());

        // At display 1000 the stake jumps ahead to 1050, and at 2000 it steps back to 1990.
        String chains = "1000,1050\r\n2000,1990\r\n";
        assertEquals("", RoadAttributeBreakChainConverter.importBreakChain(chains, road));
        assertEquals(chains, RoadAttributeBreakChainConverter.exportBreakChain(road));

        // Display stakes across the short chain: the straight runs from continuous K 0 to 1010.
        String xy = "0,1060,1000,2000,0.000000,0,0,0\r\n1060,1080.5,2010,2000,0.000000,0,300,1\r\n";
        assertEquals("", RoadAttributeXyHorConverter.importXyHor(xy, road));
        XYCurveElement spiral = road.getHorList().get(1);
        // Display 1060 is past the 1000→1050 jump, so its continuous K is 1060 − 50 = 1010.
        // Display 1080.5 gives 1030.5 the same way.
        assertEquals(1010, spiral.getStartPoint().getK(), E);
        assertEquals(1030.5, spiral.getEndPoint().getK(), E);
        // The second line, with start radius 0 and end radius 300, is imported as a transition
        // element placed by coordinates.
        assertTrue(spiral.isInTransCurveElement() && spiral.isUseCoordinate());
        assertEquals(xy, RoadAttributeXyHorConverter.exportXyHor(new RoadEditor(road), road));

        String points = Point.CONTROL + ",CP1,C1,1000.5,2000.25,50.0,note,2024-01-01\r\n";
        assertEquals("", RoadAttributeControlPointConverter.importControlPoint(points, road));
        assertEquals(points, RoadAttributeControlPointConverter.exportControlPoint(road));
    }

    @Test
    public void rejectedLines() {
        Road road = new Road("r");
        assertTrue(RoadAttributeXyHorConverter.importXyHor("0,100,0,0,0,-100,100\r\n", road).contains("第1行"));
        assertTrue(road.getHorList().isEmpty());
        assertTrue(RoadAttributeBreakChainConverter.importBreakChain("1000,1050\r\n1040,1100\r\n", road)
                .contains("第2行"));
        assertTrue(road.getBreakChainList().isEmpty());
        // Only control points are kept.
        RoadAttributeControlPointConverter.importControlPoint(Point.RECORD + ",P,1,2,3,r", road);
        assertEquals(0, road.getControlPointList().size());
    }
}
