/*
 * Checks that the RoadImpl facades work on the Road they wrap rather than on their own state.
 * Setters on IRoad change the Road's flags and prefix, and getHorList hands back the Road's own
 * list. An edit made through one editor is seen by any other editor over the same Road, whether
 * that editor was built from the Road or from a RoadEditor.
 */
package com.solravo.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;

import org.junit.Test;

/** The IRoad / IRoadEditor facades forward to the engine objects and share one road's state. */
public class RoadImplTest {
    @Test
    public void facadesShareTheRoad() {
        Road road = new Road("r");
        IRoad r = RoadImpl.roadInstance(road);
        r.setHorType(Road.ROAD_TYPE_JD);
        r.setPrefix("DK");
        assertTrue(road.isUseJD());
        assertEquals("DK", road.getPrefix());
        // After the switch to XY, assertSame proves the facade returns the very list object the
        // Road holds, not an equal one.
        r.setHorType(Road.ROAD_TYPE_XY);
        assertSame(road.getHorList(), r.getHorList());

        // An edit through one editor is seen by an editor made later over the same road.
        IRoadEditor fresh = RoadImpl.roadEditorInstance(road);
        fresh.addCurveElement(0, 100, 10, 20, Math.PI / 2, 0, 0, false);
        IRoadEditor wrapped = RoadImpl.roadEditorInstance(new RoadEditor(road));
        PointElement p = wrapped.continueKInMetre2XY(40, 3, Math.PI / 2);
        // The element heads along +Y, so K 40 lands at Y 20 + 40 = 60. The 3 m side offset at
        // angle π/2 moves X from 10 to 7.
        assertEquals(10 - 3, p.getX(), 1e-9);
        assertEquals(20 + 40, p.getY(), 1e-9);
        // XY2K maps that point back to K 40, closing the round trip through a second editor.
        assertEquals(40, fresh.XY2K(p.getX(), p.getY(), "90").kdPoint().getK(), 1e-9);
        assertEquals("DK0+040.000", wrapped.displayKInMetre2KStringInMetre("40", false));
    }
}
