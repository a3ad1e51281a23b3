/*
 * Exercises the pier template and bridge converters in both formats. Version 1 is line text: a
 * template header followed by its point lines, and a bridge line followed by pier layouts that
 * name a template by id, so templates must be imported before bridges. Version 2 is JSON:
 * templates carry typed point groups, and bridge layouts name a version-2 template by id. Each
 * format is imported, exported, imported again from the export, and exported once more; the second
 * export must equal the first. Bad input is then checked for its message and for what is left in
 * the road.
 */
package com.solravo.road.parameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.PierLayout;
import cn.fenralio.surveyor.model.base.PierLayoutArray2;
import cn.fenralio.surveyor.model.base.PierPointGroupArray;
import cn.fenralio.surveyor.model.base.PierPointGroupBase;
import cn.fenralio.surveyor.model.base.PierPointGroupBlocks;
import cn.fenralio.surveyor.model.base.PierPointGroupCircle;
import cn.fenralio.surveyor.model.base.PierPointGroupCustom;
import cn.fenralio.surveyor.model.base.PierTemplate;
import cn.fenralio.surveyor.model.base.Road;

import org.junit.Test;

/** Pier templates and bridges, versions 1 (text) and 2 (JSON): import, then export, then the same again. */
public class RoadAttributePierBridgeConverterTest {
    /**
     * Tolerance for every double compared in this class.
     */
    private static final double E = 1e-9;

    @Test
    public void pierTemplatesV1() {
        Road road = new Road("R");
        // The blank line is skipped, so P1 and C1 both land in the first template. The second T1
        // header starts a new template even though its id repeats.
        String text = "T1,PierA,60.3,0\r\nP1,1.5,-2,1.2,0\r\n\r\nC1,1,1,0,1\r\nT1,PierB,90,1";
        assertEquals("", RoadAttributePierTemplateConverter.importPierTemplate(text, road));
        assertEquals(2, road.getPierTemplates().get(0).getPierPoints().size());
        // PierB's last header field, 1, gives this layout method; PierA's 0 does not.
        assertEquals(PierTemplate.LAYOUT_XIEJIAO_CHUIJU, road.getPierTemplates().get(1).getLayoutMethod());
        String id2 = road.getPierTemplates().get(1).getId();
        assertNotEquals("T1", id2); // a repeated id is replaced
        String out = RoadAttributePierTemplateConverter.exportPierTemplate(road);
        // Numbers are written back as doubles, so -2 comes out as -2.0 and 90 as 90.0, while 60.3
        // and 1.5 keep their text. The blank line is gone, and every line, the last included, ends
        // with CRLF.
        assertEquals("T1,PierA,60.3,0\r\nP1,1.5,-2.0,1.2,0\r\nC1,1.0,1.0,0.0,1\r\n" + id2 + ",PierB,90.0,1\r\n", out);
        assertEquals("", RoadAttributePierTemplateConverter.importPierTemplate(out, road));
        // Re-importing the export and exporting again gives identical text, the replaced id
        // included, so the format is stable after one pass.
        assertEquals(out, RoadAttributePierTemplateConverter.exportPierTemplate(road));
        // A non-number clears what was read and names its line.
        assertTrue(RoadAttributePierTemplateConverter.importPierTemplate("T1,A,90,0\r\nP1,x,0,0,0", road).contains("第2行"));
        // The failed import leaves no templates at all, not even the T1 read before the bad line.
        assertEquals(0, road.getPierTemplates().size());
    }

    @Test
    public void bridgesV1() {
        Road road = new Road("R");
        RoadEditor re = new RoadEditor(road);
        RoadAttributePierTemplateConverter.importPierTemplate("T1,PierA,90,0\r\nP1,0,0,1.2,0", road);
        // The fields checked below are K 100, angle 60.3, offset 2.5, then a flag where 1 gives
        // rotate-first and 0 offset-first, then the template id T1. P2 adds the template name
        // PierA after the id.
        String text = "B1\r\nP1,100,60.3,2.5,10,1,T1\r\nP2,130,90,0,11,0,T1,PierA";
        assertEquals("", RoadAttributeBridgeConverter.importBridge(text, road));
        PierLayout p1 = road.getBridges().get(0).getPierLayouts().get(0);
        assertEquals(100, p1.getK(), E);
        assertEquals(60.3, p1.getAngleDms(), E);
        assertEquals(2.5, p1.getDOffset(), E);
        assertEquals(PierLayout.CALC_METHOD_ROTATE_FIRST, p1.getCalcMethod());
        // The layout points at the very template object the road holds, found through the id T1.
        assertSame(road.getPierTemplates().get(0), p1.getPierTemplate());
        assertEquals(PierLayout.CALC_METHOD_OFFSET_FIRST, road.getBridges().get(0).getPierLayouts().get(1).getCalcMethod());
        String out = RoadAttributeBridgeConverter.exportBridge(road, re);
        // Stakes are written through the editor, so only the two ends of the text are pinned here;
        // P2's trailing template name survives export.
        assertTrue(out, out.startsWith("B1\r\nP1,") && out.endsWith(",11.0,0,T1,PierA\r\n"));
        assertEquals("", RoadAttributeBridgeConverter.importBridge(out, road));
        assertEquals(out, RoadAttributeBridgeConverter.exportBridge(road, re));
        // An unknown template stops the import at its line.
        String error = RoadAttributeBridgeConverter.importBridge("B2\r\nP1,100,90,0,10,0,NONE", road);
        assertTrue(error.contains("第2行") && error.contains("NONE"));
        // After the failure, the first bridge the road holds has no pier layouts: the layout
        // naming NONE was not added.
        assertEquals(0, road.getBridges().get(0).getPierLayouts().size());
    }

    /**
     * Builds one JSON point group whose id is g followed by its type number, so each type gets its
     * own id. The fields string is spliced in as is and must already be valid JSON members.
     */
    private static String group(int type, String fields) {
        return "{\"id\":\"g" + type + "\",\"type\":" + type + "," + fields + "}";
    }

    @Test
    public void pierTemplatesAndBridgesV2() {
        Road road = new Road("R");
        // One template, A, with one group of each known type in a fixed order, plus a last group
        // of type 99, which no constant names.
        String json = "[{\"id\":\"A\",\"name\":\"N\",\"pointGroups\":["
                + group(PierPointGroupBase.TYPE_RECTANGLE, "\"a\":4,\"b\":2,\"includeAngle\":1.2,\"heightType\":3,\"heightDifference\":5") + ","
                + group(PierPointGroupBase.TYPE_PARALLELOGRAM, "\"a\":3,\"b\":2,\"includeAngle\":1") + ","
                + group(PierPointGroupBase.TYPE_CIRCLE_SIDE, "\"a\":5,\"b\":1.5") + ","
                + group(PierPointGroupBase.TYPE_CIRCLE_CORNER, "\"a\":4,\"b\":3,\"radius\":0.5") + ","
                + group(PierPointGroupBase.TYPE_CIRCLE, "\"a\":3,\"b\":2.5,\"sortType\":1,\"radius\":0.6,\"row\":2,\"col\":3") + ","
                + group(PierPointGroupBase.TYPE_BLOCKS, "\"a\":1,\"b\":1.2,\"c\":3,\"d\":2,\"e\":2.2,\"row\":2,\"col\":4") + ","
                + group(PierPointGroupBase.TYPE_CUSTOM, "\"name\":\"U\",\"includeAngle\":1.5,\"pierPoints\":"
                + "[{\"type\":0,\"name\":\"c\",\"x\":1,\"y\":-1,\"radius\":1.2},{\"type\":1,\"name\":\"k\",\"x\":2,\"y\":2}]") + ","
                + group(99, "\"a\":1") + "]}]";
        assertEquals("", RoadAttributePierTemplate2Converter.importPierTemplate2(json, road));
        PierPointGroupArray groups = road.getPierTemplates2().get(0).getPierPointGroups();
        assertEquals(7, groups.size()); // the unknown type is dropped
        // Groups keep their file order once the unknown one is dropped, so index 4 is the circle
        // group and index 5 the blocks group.
        PierPointGroupCircle circle = PierPointGroupCircle.dynamic_cast(groups.get(4));
        // sortType 1 gives SORT_TYPE_MH, and col 3 becomes the column size.
        assertEquals(PierPointGroupCircle.SORT_TYPE_MH, circle.getSortType());
        assertEquals(3, circle.getColumnSize());
        assertEquals(2.2, PierPointGroupBlocks.dynamic_cast(groups.get(5)).getE(), E);
        // dynamic_cast answers null for a group of another type instead of throwing.
        assertNull(PierPointGroupBlocks.dynamic_cast(groups.get(4)));
        PierPointGroupCustom custom = PierPointGroupCustom.dynamic_cast(groups.get(6));
        // The custom point's JSON radius, 1.2, comes back unchanged from getDiameter.
        assertEquals(1.2, custom.pierPointArray().get(0).getDiameter(), E);
        String out = RoadAttributePierTemplate2Converter.exportPierTemplate2(road);
        assertEquals("", RoadAttributePierTemplate2Converter.importPierTemplate2(out, road));
        assertEquals(out, RoadAttributePierTemplate2Converter.exportPierTemplate2(road));

        // P1 sets every field; P2 gives only a name and a template, so it takes the defaults; P3
        // names template X, which does not exist.
        String bridges = "[{\"name\":\"B\",\"layouts\":[{\"name\":\"P1\",\"k\":100.5,\"offset\":-1,\"includeAngle\":1.2,"
                + "\"calMethod\":1,\"pierTemplate2Id\":\"A\"},{\"name\":\"P2\",\"pierTemplate2Id\":\"A\"},"
                + "{\"name\":\"P3\",\"pierTemplate2Id\":\"X\"}]}]";
        assertEquals("", RoadAttributeBridge2Converter.importBridge2(bridges, road));
        PierLayoutArray2 layouts = road.getBridges2().get(0).getPierLayouts2();
        assertEquals(2, layouts.size()); // the layout of an unknown template is dropped
        assertEquals(-1, layouts.get(0).getDOffset(), E);
        assertEquals(Math.PI / 2, layouts.get(1).getIncludeAngle(), E); // defaults
        // A missing calMethod gives offset-first, and a missing includeAngle gives π/2.
        assertEquals(PierLayout.CALC_METHOD_OFFSET_FIRST, layouts.get(1).getCalcMethod());
        assertSame(road.getPierTemplates2().get(0), layouts.get(1).getPierTemplate());
        out = RoadAttributeBridge2Converter.exportBridge2(road);
        assertEquals("", RoadAttributeBridge2Converter.importBridge2(out, road));
        assertEquals(out, RoadAttributeBridge2Converter.exportBridge2(road));
        // Truncated JSON does not throw: the import returns a message that starts with the
        // bridge-2 parse failure text.
        assertTrue(RoadAttributeBridge2Converter.importBridge2("[{\"name\":", road).startsWith("解析桥梁2失败"));
    }
}
