/*
 * Works in a 2-D frame (e1, e2) on the centre, so length, location, point and tangent each reduce
 * to an angle times the radius.
 */
package com.solravo.waterpipeline.model;

import com.solravo.base.Vector3D;

/**
 * A circular arc in space about a centre point, from the start to the end point the short way
 * round, in the plane of the three points.
 */
public class BallArc extends BaseLine {
    private final Vector3D centerPoint;
    private final double radius;
    /** Unit vectors of the arc's plane: toward the start, and square to it toward the end. */
    private final Vector3D e1;
    private final Vector3D e2;
    private final double sweep;

    BallArc(String name, double startK, Vector3D startPoint, Vector3D endPoint, Vector3D centerPoint) {
        super(TYPE_BALL_ARC, name, startK, startPoint, endPoint);
        this.centerPoint = centerPoint;
        Vector3D a = startPoint.subtract(centerPoint);
        Vector3D b = endPoint.subtract(centerPoint);
        // The radius comes from the start point alone; the end point sets only the plane and the
        // sweep.
        radius = a.length();
        e1 = a.normalize();
        e2 = b.subtract(e1.multiply(b.dot(e1))).normalize();
        // b·e2 is never negative, so the sweep lies in [0, π]. For example, centre (0,0,0), start
        // (10,0,0) and end (0,10,0) give e2 (0,1,0), a sweep of π/2 and a length of 15.708.
        sweep = Math.atan2(b.dot(e2), b.dot(e1));
    }

    public static BallArc dynamic_cast(BaseLine line) {
        return line != null && line.isBallArc() ? (BallArc) line : null;
    }

    public Vector3D getCenterPoint() {
        return centerPoint;
    }

    @Override
    public double getLength() {
        return radius * sweep;
    }

    @Override
    public double locate(Vector3D p) {
        Vector3D q = p.subtract(centerPoint);
        // unwrap sends angles in the gap outside the arc to the nearer end, so s comes out
        // negative before the start and above the length past the end.
        return radius * unwrap(Math.atan2(q.dot(e2), q.dot(e1)), sweep);
    }

    @Override
    Vector3D pointAt(double s) {
        double a = s / radius;
        return centerPoint.add(e1.multiply(radius * Math.cos(a))).add(e2.multiply(radius * Math.sin(a)));
    }

    @Override
    Vector3D tangentAt(double s) {
        double a = s / radius;
        return e1.multiply(-Math.sin(a)).add(e2.multiply(Math.cos(a)));
    }
}
