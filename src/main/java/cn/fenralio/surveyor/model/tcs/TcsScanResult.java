/*
 * Holds one scan record as plain mutable fields with no checks and no derived values: the measured
 * coordinates, a station and offset pair, and the design and difference values that a caller fills
 * in after comparing the point with the section. Every double starts at 0 and both object fields
 * start null, so an unset value cannot be told apart from a real zero.
 */
package cn.fenralio.surveyor.model.tcs;

import cn.fenralio.surveyor.model.horizontalcurve.KDPoint;

/** One scanned point: its coordinates, station and offset, the design values there and its result against the section. */
public class TcsScanResult {
    private double x, y, z;
    private KDPoint kdPoint;
    private double designH, middleOffset, tcsUpDown, heightDiff, dDiff, angle;
    private TcsCalResult calResult;

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double z) {
        this.z = z;
    }

    /** Null until set. */
    public KDPoint getKdPoint() {
        return kdPoint;
    }

    /**
     * Builds a new KDPoint on each call rather than keeping one passed in, so a later call never
     * changes an object a caller already got from getKdPoint.
     */
    public void setKdPoint(double k, double d) {
        this.kdPoint = new KDPoint(k, d);
    }

    public double getDesignH() {
        return designH;
    }

    public void setDesignH(double designH) {
        this.designH = designH;
    }

    public double getMiddleOffset() {
        return middleOffset;
    }

    public void setMiddleOffset(double middleOffset) {
        this.middleOffset = middleOffset;
    }

    public double getTcsUpDown() {
        return tcsUpDown;
    }

    public void setTcsUpDown(double tcsUpDown) {
        this.tcsUpDown = tcsUpDown;
    }

    public double getHeightDiff() {
        return heightDiff;
    }

    public void setHeightDiff(double heightDiff) {
        this.heightDiff = heightDiff;
    }

    public double getdDiff() {
        return dDiff;
    }

    public void setdDiff(double dDiff) {
        this.dDiff = dDiff;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public TcsCalResult getCalResult() {
        return calResult;
    }

    /**
     * Stored by reference as given; null is accepted.
     */
    public void setCalResult(TcsCalResult calResult) {
        this.calResult = calResult;
    }
}
