package cn.fenralio.surveyor.model.tcs;

import cn.fenralio.surveyor.model.horizontalcurve.KDPoint;

/** One scanned point: its coordinates, station and offset, the design values there and its result against the section. */
public class TcsScanResult {
    private double x, y, z;
    private KDPoint kdPoint;
    private double designH, middleOffset, tcsUpDown, heightDiff, dDiff, angle;
    private TcsCalResult calResult;

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setZ(double z) {
        this.z = z;
    }

    /** Null until set. */
    public KDPoint getKdPoint() {
        return kdPoint;
    }

    public void setKdPoint(double k, double d) {
        this.kdPoint = new KDPoint(k, d);
    }

    public void setDesignH(double designH) {
        this.designH = designH;
    }

    public void setMiddleOffset(double middleOffset) {
        this.middleOffset = middleOffset;
    }

    public void setTcsUpDown(double tcsUpDown) {
        this.tcsUpDown = tcsUpDown;
    }

    public void setHeightDiff(double heightDiff) {
        this.heightDiff = heightDiff;
    }

    public void setdDiff(double dDiff) {
        this.dDiff = dDiff;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public TcsCalResult getCalResult() {
        return calResult;
    }

    public void setCalResult(TcsCalResult calResult) {
        this.calResult = calResult;
    }
}
