/*
 * Computes where each point of a pier template lies on the ground, given the centre point on the
 * alignment and the pier's skew angle. The editor holds one template. calcPierPoint reads the
 * template's layout method to choose the direction of the X offset, then adds both offsets to the
 * centre. dmsToRadian turns the skew angle, written as a degrees.minutesseconds double, into
 * radians first.
 */
package cn.fenralio.surveyor.controller;

import cn.fenralio.surveyor.model.base.BasePoint;
import cn.fenralio.surveyor.model.base.PierPoint;
import cn.fenralio.surveyor.model.base.PierTemplate;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;

/** Places the points of a version-1 {@link PierTemplate} at a pier centre. */
public class PierTemplateEditor {
    /**
     * May be null; calcPierPoint then returns null rather than failing.
     */
    private final PierTemplate pierTemplate;

    public PierTemplateEditor(PierTemplate pierTemplate) {
        this.pierTemplate = pierTemplate;
    }

    public PierTemplate getPierTemplate() {
        return pierTemplate;
    }

    /**
     * The template point {@code pointIndex} placed at {@code center} (whose tangent azimuth θ orients the pier), with
     * the pier's skew angle S given as a DMS double (90 = square). Y runs along the pier axis θ + S; X runs along
     * θ + S − π/2 for {@link PierTemplate#LAYOUT_ZHENGZUO}, along the tangent scaled by 1/sin S for
     * {@link PierTemplate#LAYOUT_XIEJIAO_CHUIJU} (so X is the distance from the pier axis) and along the tangent
     * otherwise. Null when the centre is missing or the index is out of range.
     */
    public BasePoint calcPierPoint(PointElement center, int pointIndex, double angleDms) {
        // The template null check comes first, so a null template never reaches getPierPoints.
        PierPoint p = pierTemplate == null ? null : pierTemplate.getPierPoints().get(pointIndex);
        if (center == null || p == null) {
            return null;
        }
        double dir = center.getDirAngle();
        double skew = dmsToRadian(angleDms);
        double axis = dir + skew;
        double xDir;
        double xScale = 1;
        if (pierTemplate.getLayoutMethod() == PierTemplate.LAYOUT_ZHENGZUO) {
            xDir = axis - Math.PI / 2;
        } else {
            xDir = dir;
            if (pierTemplate.getLayoutMethod() == PierTemplate.LAYOUT_XIEJIAO_CHUIJU) {
                // At S = 90° the scale is 1, so this layout matches a square pier; at S = 30° it
                // is 2, which stretches the X offset along the tangent so that its perpendicular
                // distance from the pier axis equals the offset.
                xScale = 1 / Math.sin(skew);
            }
        }
        // Worked case: centre (1000, 2000), θ = 0, S = 90 with LAYOUT_ZHENGZUO gives axis = π/2
        // and xDir = 0. A point with X offset 3 and Y offset 5 then lands at (1003, 2005): Y
        // offset goes along the axis, X offset along the tangent.
        double x = center.getX() + p.getYOffset() * Math.cos(axis) + p.getXOffset() * xScale * Math.cos(xDir);
        double y = center.getY() + p.getYOffset() * Math.sin(axis) + p.getXOffset() * xScale * Math.sin(xDir);
        // The offsets are horizontal only, so the point takes the centre's Z unchanged.
        return new BasePoint(x, y, center.getZ());
    }

    /** dd.mmss… as a double to radians, sign kept (digits read at 1e-8 so that 38.4729 is 38°47'29"). */
    static double dmsToRadian(double dms) {
        // The value is scaled to an integer of 1e-8 units before splitting, so float error cannot
        // lose a digit. 38.4729 gives t = 3847290000; degrees = 38, minutes = 47290000 / 1000000 =
        // 47, seconds = 290000 / 1e4 = 29.0.
        long t = Math.round(Math.abs(dms) * 1e8);
        long degrees = t / 100000000L;
        long minutes = t % 100000000L / 1000000L;
        double seconds = t % 1000000L / 1e4;
        // The fields are built from the absolute value and the sign is applied at the end, so
        // −38.4729 gives the negative of 38°47'29". Zero gives 0.
        return Math.signum(dms) * Math.toRadians(degrees + minutes / 60.0 + seconds / 3600.0);
    }
}
