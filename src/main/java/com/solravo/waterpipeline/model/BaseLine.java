/*
 * Base type for the pipeline pieces, with straight-line geometry by default. Subclasses override
 * getLength, locate, pointAt, tangentAt and heading. locate turns a point into a distance s along
 * the piece. project then clamps s, takes the foot and tangent there, and expresses the point in
 * the cross-section frame as a WaterKdhResult with K = startK + s.
 */
package com.solravo.waterpipeline.model;

import com.solravo.base.Vector3D;

/**
 * One piece of a water pipeline: a 3-D curve from its start to its end point, measured by chainage
 * K along its own (3-D) length from {@link #getStartK()}. The straight-line geometry is here; arcs
 * override it.
 */
public abstract class BaseLine {
    /**
     * Type codes stored in each piece; the isX methods and the dynamic_cast helpers test against
     * them.
     */
    public static final int TYPE_SLOPE_LINE = 1;
    public static final int TYPE_VERTICAL_LINE = 2;
    public static final int TYPE_VERTICAL_ARC = 3;
    public static final int TYPE_BALL_ARC = 4;

    private static final Vector3D UP = new Vector3D(0, 0, 1);

    private final int type;
    private final String name;
    private final double startK;
    private final Vector3D startPoint;
    private final Vector3D endPoint;

    BaseLine(int type, String name, double startK, Vector3D startPoint, Vector3D endPoint) {
        this.type = type;
        this.name = name;
        this.startK = startK;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public double getStartK() {
        return startK;
    }

    public Vector3D getStartPoint() {
        return startPoint;
    }

    public Vector3D getEndPoint() {
        return endPoint;
    }

    public boolean isSlopeLine() {
        return type == TYPE_SLOPE_LINE;
    }

    public boolean isVerticalLine() {
        return type == TYPE_VERTICAL_LINE;
    }

    public boolean isVerticalArc() {
        return type == TYPE_VERTICAL_ARC;
    }

    public boolean isBallArc() {
        return type == TYPE_BALL_ARC;
    }

    /** Length along the piece. */
    public double getLength() {
        return endPoint.subtract(startPoint).length();
    }

    /**
     * Distance along the piece (from its start) of the nearest point of the unbounded curve to p;
     * below 0 or above the length when p lies before or beyond the piece.
     */
    public double locate(Vector3D p) {
        // Scalar projection onto the unit direction: start (0,0,0), end (10,0,0) and p (4,3,0)
        // give 4.
        return p.subtract(startPoint).dot(direction());
    }

    Vector3D pointAt(double s) {
        return startPoint.add(direction().multiply(s));
    }

    Vector3D tangentAt(double s) {
        return direction();
    }

    /** Horizontal heading used to orient the section where the pipe runs vertically. */
    Vector3D heading() {
        Vector3D d = endPoint.subtract(startPoint);
        return new Vector3D(d.getX(), d.getY(), 0).normalize();
    }

    private Vector3D direction() {
        return endPoint.subtract(startPoint).normalize();
    }

    /**
     * K, offset and height of p in the pipe's cross-section at distance s (clamped to the piece)
     * along it. The section frame: "right" is horizontal, square to the heading, positive to the
     * right of the direction of travel; "up" is tangent × right (the upward normal in the
     * vertical plane of the pipe).
     */
    public WaterKdhResult project(Vector3D p, double s) {
        // Clamping keeps the foot on the piece, so K never leaves [startK, startK + length].
        s = Math.max(0, Math.min(getLength(), s));
        Vector3D foot = pointAt(s);
        Vector3D u = tangentAt(s);
        Vector3D h = new Vector3D(u.getX(), u.getY(), 0);
        // A plumb tangent has no horizontal part, so the piece's heading orients the section
        // instead.
        h = h.length() < 1e-9 ? heading() : h.normalize();
        // right is h turned a quarter turn: h (1,0,0) gives (0,1,0), and for a level pipe up then
        // comes out as (0,0,1).
        Vector3D right = new Vector3D(-h.getY(), h.getX(), 0);
        Vector3D up = u.cross(right);
        Vector3D d = p.subtract(foot);
        // For a level pipe from (0,0,0) along (1,0,0) with startK 100, p (5,2,3) gives foot
        // (5,0,0), K 105, offset 2 and height 3.
        return new WaterKdhResult(startK + s, d.dot(right), d.dot(up), foot, u);
    }

    static Vector3D up() {
        return UP;
    }

    /** The angle m (rad) of an arc point mapped into (−(2π − sweep)/2, sweep + (2π − sweep)/2]. */
    static double unwrap(double m, double sweep) {
        // Java's % keeps the sign of m, so negative values are first moved up into [0, 2π).
        m = m % (2 * Math.PI);
        if (m < 0) {
            m += 2 * Math.PI;
        }
        // The gap outside the arc is split in half. With a sweep of π/2 the cut is at 5π/4, so
        // 3π/2 becomes −π/2 (before the start) while π stays as it is (past the end).
        return m > sweep + (2 * Math.PI - sweep) / 2 ? m - 2 * Math.PI : m;
    }
}
