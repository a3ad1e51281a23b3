/*
 * Immutable outcome of projecting a point onto a pipe piece. The public constructor marks it
 * valid, and the no-argument one makes a failed result with NaN numbers and null vectors. Callers
 * check isValidate before using getFoot or getTangent, as WaterEditor.calLongitudinalSlope does.
 */
package com.solravo.waterpipeline.model;

import com.solravo.base.Vector3D;

/**
 * Where a 3-D point lies relative to a pipeline: chainage K, offset (positive right of the
 * direction of travel) and height above the pipe axis in its cross-section, the foot on the axis
 * (its Z is the design height) and the axis direction there.
 */
public class WaterKdhResult {
    private final boolean validate;
    /**
     * Continuous chainage: the piece's startK plus the clamped distance along it.
     */
    private final double k;
    private final double offset;
    /**
     * Measured along the section's up axis, which for a plumb piece is horizontal.
     */
    private final double hd;
    private final Vector3D foot;
    private final Vector3D tangent;

    /** A failed result. */
    public WaterKdhResult() {
        this(false, Double.NaN, Double.NaN, Double.NaN, null, null);
    }

    public WaterKdhResult(double k, double offset, double hd, Vector3D foot, Vector3D tangent) {
        this(true, k, offset, hd, foot, tangent);
    }

    private WaterKdhResult(boolean validate, double k, double offset, double hd, Vector3D foot, Vector3D tangent) {
        this.validate = validate;
        this.k = k;
        this.offset = offset;
        this.hd = hd;
        this.foot = foot;
        this.tangent = tangent;
    }

    public boolean isValidate() {
        return validate;
    }

    public double getK() {
        return k;
    }

    public double getOffset() {
        return offset;
    }

    public double getHd() {
        return hd;
    }

    public Vector3D getFoot() {
        return foot;
    }

    /** Unit direction of travel of the pipe axis at the foot. */
    public Vector3D getTangent() {
        return tangent;
    }
}
