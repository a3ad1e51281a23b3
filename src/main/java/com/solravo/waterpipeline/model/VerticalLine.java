/*
 * A plumb piece keeps BaseLine's straight geometry and overrides only heading, because its tangent
 * has no horizontal part to orient the cross-section. The heading runs in plan from the start
 * point toward directionPoint, whose height is ignored.
 */
package com.solravo.waterpipeline.model;

import com.solravo.base.Vector3D;

/**
 * A plumb piece from its start point straight up or down to its end point. Its direction point
 * gives, in plan, the heading its cross-section is oriented by.
 */
public class VerticalLine extends BaseLine {
    private final Vector3D directionPoint;

    VerticalLine(String name, double startK, Vector3D startPoint, Vector3D endPoint, Vector3D directionPoint) {
        super(TYPE_VERTICAL_LINE, name, startK, startPoint, endPoint);
        this.directionPoint = directionPoint;
    }

    public static VerticalLine dynamic_cast(BaseLine line) {
        return line != null && line.isVerticalLine() ? (VerticalLine) line : null;
    }

    public Vector3D getDirectionPoint() {
        return directionPoint;
    }

    @Override
    Vector3D heading() {
        Vector3D d = directionPoint.subtract(getStartPoint());
        return new Vector3D(d.getX(), d.getY(), 0).normalize();
    }
}
