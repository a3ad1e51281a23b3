/*
 * Checks where PierTemplateEditor.calcPierPoint puts template points for a pier centre and skew
 * angle. Corner points move with the template's layout method, while column points lie on the skew
 * axis. Coordinates are compared to within 1e-6.
 */
package cn.fenralio.surveyor.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.base.PierPoint;
import cn.fenralio.surveyor.model.base.PierTemplate;
import cn.fenralio.surveyor.model.base.PierTemplateArray;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;

import org.junit.Test;

/** Template points placed at a skewed pier: centre (1000, 2000), tangent 30°, skew 60° unless said otherwise. */
public class PierTemplateEditorTest {
    private static final double E = 1e-6;
    /**
     * The tangent direction is given in radians, while calcPierPoint takes the skew in degrees.
     */
    private final PointElement center = new PointElement(1000, 2000, 500, Math.toRadians(30));

    /**
     * Two corners at X ±1 and Y ±3 make each layout's effect show in both coordinates.
     */
    private static PierTemplate rectangle(int layout) {
        PierTemplate t = new PierTemplateArray().add("R", "rect", 90, layout);
        t.getPierPoints().add("A", 1, 3, 0, PierPoint.TYPE_POINT_CORNER);
        t.getPierPoints().add("B", -1, -3, 0, PierPoint.TYPE_POINT_CORNER);
        return t;
    }

    private static void assertPoint(double x, double y, BasePoint p) {
        assertEquals(x, p.getX(), E);
        assertEquals(y, p.getY(), E);
    }

    @Test
    public void rectangleCornersFollowTheLayoutMethod() {
        // Pier axis at 30° + 60° = 90° (east) carries Y; square layout puts X at 0° (north).
        PierTemplateEditor square = new PierTemplateEditor(rectangle(PierTemplate.LAYOUT_ZHENGZUO));
        assertPoint(1001, 2003, square.calcPierPoint(center, 0, 60));
        // Index 1 is the second point added, so B (−1, −3) lands at the mirror image of A.
        assertPoint(999, 1997, square.calcPierPoint(center, 1, 60));
        // Skew-perpendicular layout: X/sin60 along the tangent, so the corner is X = 1 from the pier axis.
        BasePoint skew = new PierTemplateEditor(rectangle(PierTemplate.LAYOUT_XIEJIAO_CHUIJU)).calcPierPoint(center, 0, 60);
        // 1/sin 60° = 1.1547 along the 30° tangent (cos 30°, sin 30°) moves the corner by (1,
        // 0.5774); with Y 3 east it ends at (1001, 2003.5774).
        assertPoint(1001, 2000 + 3 + 0.5 / Math.sin(Math.toRadians(60)), skew);
        // Any other layout: X along the tangent, unscaled.
        assertPoint(1000 + Math.cos(Math.toRadians(30)), 2003.5, new PierTemplateEditor(rectangle(2)).calcPierPoint(center, 0, 60));
    }

    @Test
    public void circleColumnsSitOnTheSkewAxisGivenInDms() {
        // 60 reads the same in decimal degrees and as degrees and minutes, but 45.3 here does not.
        PierTemplate t = new PierTemplateArray().add("C", "piles", 90, PierTemplate.LAYOUT_ZHENGZUO);
        t.getPierPoints().add("C1", 0, 2.5, 1.5, PierPoint.TYPE_POINT_COLUMN);
        t.getPierPoints().add("C2", 0, -2.5, 1.5, PierPoint.TYPE_POINT_COLUMN);
        PierTemplateEditor editor = new PierTemplateEditor(t);
        // 45.3 is 45°30', so the axis is at 75.5°: 2.5·(cos, sin) = (0.62595, 2.42037).
        assertPoint(1000.6259500101, 2002.4203691009, editor.calcPierPoint(center, 0, 45.3));
        assertPoint(999.3740499899, 1997.5796308991, editor.calcPierPoint(center, 1, 45.3));
        // An index past the two points, or a null centre, yields null.
        assertNull(editor.calcPierPoint(center, 2, 45.3));
        assertNull(editor.calcPierPoint(null, 0, 45.3));
    }
}
