/*
 * Builds a road with two fill slope sections, gives the second one a hill-slope object, and checks
 * both slope-section view models the factory builds for it. The V1 model holds only the section
 * path, shifted by the begin offsets 1 and 0.5. The V2 model adds two dotted axes and widens the
 * bounds to cover them.
 */
package com.solravo.surveyor.optimize.webdata;

import static org.junit.Assert.assertEquals;

import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.side.SCS;

import com.solravo.road.IRoadEditor;
import com.solravo.road.RoadImpl;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModelV2;
import com.solravo.surveyor.optimize.webdata.params.SlopSectionParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Slope-section views through the factory: one path per side line, shifted by the section's begin offsets. */
@RunWith(RobolectricTestRunner.class)
public class SlopeSectionSourceTest {
    @Test
    public void fillSectionViews() {
        Road road = new Road("r");
        // A first section, so the section under test sits at index 1.
        road.getFillScsList().add("f0", "other", true, 0, 0);
        SCS scs = road.getFillScsList().add("f1", "F", true, 1, 0.5);
        scs.getScsObjects().addHillSlope("h", 2, 1.5); // (0,0)-(3,-2), drawn at (1,0.5)-(4,-1.5)
        // Turns the section's objects into line elements before any view reads them.
        scs.objects2LineElements();
        IRoadEditor re = RoadImpl.roadEditorInstance(road);

        // The bounds come only from the shifted path: x from 1 to 4, y from −1.5 to 0.5.
        ThreeJsViewModel v1 = WebDataHFactory.createData(new SlopSectionParam(re, 0, 1));
        assertEquals(1, v1.getLines().size());
        assertEquals(4, v1.getMaxX(), 1e-9);
        assertEquals(1, v1.getMinX(), 1e-9);
        assertEquals(0.5, v1.getMaxY(), 1e-9);
        assertEquals(-1.5, v1.getMinY(), 1e-9);

        ThreeJsViewModelV2 v2 = WebDataHFactory.createDataV2(new SlopSectionParam(re, 0, 1));
        assertEquals(3, v2.getLines().size()); // the line and two dotted axes
        assertEquals("SCS_0", v2.getLines().get(0).getId());
        assertEquals(4, v2.getMaxX(), 1e-9);
        // The axes stretch the bounds past the path, to x −2 and y ±2.
        assertEquals(-2, v2.getMinX(), 1e-9);
        assertEquals(2, v2.getMaxY(), 1e-9);
        assertEquals(-2, v2.getMinY(), 1e-9);
    }
}
