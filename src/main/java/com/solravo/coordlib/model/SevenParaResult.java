/*
 * Immutable holder of the seven parameters that CoorConverter reads to build its rotation matrix
 * and scale factor, and that calcStrict6Para and FitPlane.trans2Plane produce.
 */
package com.solravo.coordlib.model;

/**
 * Seven parameters of a spatial similarity transform: translations in metres, rotations about
 * X, Y and Z in arc-seconds, and the scale change in ppm (0 = no change of scale).
 */
public class SevenParaResult {
    private final double dx;
    private final double dy;
    private final double dz;
    /**
     * Turned into radians by multiplying by π/(180·3600), so 3600 arc-seconds is one degree.
     */
    private final double rx;
    private final double ry;
    private final double rz;
    /**
     * CoorConverter scales by 1 + scalePpm·1e-6, so 2 ppm stretches a 1000 m vector by 2 mm.
     */
    private final double scalePpm;

    public SevenParaResult(double dx, double dy, double dz, double rx, double ry, double rz, double scalePpm) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.rx = rx;
        this.ry = ry;
        this.rz = rz;
        this.scalePpm = scalePpm;
    }

    public double getDx() {
        return dx;
    }

    public double getDy() {
        return dy;
    }

    public double getDz() {
        return dz;
    }

    /** Rotation about X, arc-seconds. */
    public double getRx() {
        return rx;
    }

    public double getRy() {
        return ry;
    }

    public double getRz() {
        return rz;
    }

    public double getScalePpm() {
        return scalePpm;
    }
}
