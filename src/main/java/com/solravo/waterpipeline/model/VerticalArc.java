/*
 * Puts the arc in a plane spanned by a horizontal axis and vertical up, and stores the centre
 * relative to the start so every point follows from one angle. The constructor finds the centre,
 * start angle and sweep. locate, pointAt and tangentAt then turn that angle by s/radius, clockwise
 * or counter-clockwise.
 */
package com.solravo.waterpipeline.model;

import com.solravo.base.Vector3D;

/**
 * A circular arc of the given radius in the vertical plane through its start and end points, the
 * shorter of the two arcs; clockwise as seen with the direction of travel to the right and up
 * upward (a crest), otherwise a sag.
 */
public class VerticalArc extends BaseLine {
    private final boolean clockwise;
    private final double radius;
    /** Horizontal unit vector from start toward end: the plane's first axis (the second is up). */
    private final Vector3D axis;
    /** Centre in plane coordinates (along axis, height) relative to the start point. */
    private final double centreS;
    private final double centreZ;
    private final double startAngle;
    private final double sweep;

    VerticalArc(String name, double startK, Vector3D startPoint, Vector3D endPoint, boolean clockwise, double radius) {
        super(TYPE_VERTICAL_ARC, name, startK, startPoint, endPoint);
        this.clockwise = clockwise;
        this.radius = radius;
        Vector3D d = endPoint.subtract(startPoint);
        axis = new Vector3D(d.getX(), d.getY(), 0).normalize();
        double cs = d.dot(axis), cz = d.getZ();
        double chord = Math.hypot(cs, cz);
        // h scales the chord vector to the centre's distance from the chord midpoint, √(R² −
        // c²/4). A chord longer than 2R clamps this to 0 and puts the centre at the midpoint.
        double h = Math.sqrt(Math.max(0, radius * radius - chord * chord / 4)) / chord;
        // the centre lies right of the chord (as drawn, s rightward, z up) for a clockwise arc
        double side = clockwise ? 1 : -1;
        // The centre is the midpoint plus side·h·(cz, −cs). Start (0,0), end (10,0), R √50 and
        // clockwise give h 0.5 and a centre at (5, −5), below the chord.
        centreS = cs / 2 + side * h * cz;
        centreZ = cz / 2 - side * h * cs;
        // Angle of the start point seen from the centre; in the example, atan2(5, −5) = 135°.
        startAngle = Math.atan2(-centreZ, -centreS);
        // Central angle of the shorter arc. In the example, 2·asin(10/(2√50)) = 90°, so the
        // clockwise angle runs from 135° to 45° and the length is √50·π/2 ≈ 11.107.
        sweep = 2 * Math.asin(Math.min(1, chord / (2 * radius)));
    }

    public static VerticalArc dynamic_cast(BaseLine line) {
        return line != null && line.isVerticalArc() ? (VerticalArc) line : null;
    }

    public boolean isClockwise() {
        return clockwise;
    }

    public double getRadius() {
        return radius;
    }

    @Override
    public double getLength() {
        return radius * sweep;
    }

    @Override
    public double locate(Vector3D p) {
        Vector3D q = p.subtract(getStartPoint());
        double a = Math.atan2(q.getZ() - centreZ, q.dot(axis) - centreS);
        return radius * unwrap(clockwise ? startAngle - a : a - startAngle, sweep);
    }

    private double angleAt(double s) {
        return clockwise ? startAngle - s / radius : startAngle + s / radius;
    }

    @Override
    Vector3D pointAt(double s) {
        double a = angleAt(s);
        return getStartPoint().add(axis.multiply(centreS + radius * Math.cos(a)))
                .add(up().multiply(centreZ + radius * Math.sin(a)));
    }

    @Override
    Vector3D tangentAt(double s) {
        double a = angleAt(s);
        double k = clockwise ? -1 : 1;
        return axis.multiply(-k * Math.sin(a)).add(up().multiply(k * Math.cos(a)));
    }

    @Override
    Vector3D heading() {
        return axis;
    }
}
