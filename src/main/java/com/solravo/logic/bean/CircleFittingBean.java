/*
 * Carries one ring point into a circle fit and its results back out: X, Y and Z are fixed at
 * construction, while the fit fills the two deviations and the success flag through the setters.
 */
package com.solravo.logic.bean;

import androidx.annotation.Keep;

/**
 * One measured ring point for circle fitting. The fit writes back whether it succeeded and the
 * point's radial deviation (distance from the fitted centre minus the radius, positive outside)
 * and normal deviation (off the fitted section).
 */
@Keep
public class CircleFittingBean {
    private final double x;
    private final double y;
    private final double z;
    /**
     * Until a fit writes them, both deviations read 0 and success reads false, so an unfitted bean
     * looks like a failed fit rather than a perfect one.
     */
    private double radialDeviation;
    private double normalDeviation;
    private boolean success;

    public CircleFittingBean(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double getRadialDeviation() {
        return radialDeviation;
    }

    public void setRadialDeviation(double radialDeviation) {
        this.radialDeviation = radialDeviation;
    }

    public double getNormalDeviation() {
        return normalDeviation;
    }

    public void setNormalDeviation(double normalDeviation) {
        this.normalDeviation = normalDeviation;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
