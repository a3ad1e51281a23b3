/*
 * Pairs a fixed design position with a measured point that callers attach later. The name and the
 * design coordinates are final; the measured point is the only mutable field and can be set back
 * to null.
 */
package cn.fenralio.surveyor.model.tcs;

import cn.fenralio.surveyor.model.base.BasePoint;

/** A TBM reference point with its design coordinates; its measured counterpart is null until measured. */
public class TbmReferencePoint {
    private final String name;
    private final double x, y, z;
    private BasePoint measuredPoint;

    TbmReferencePoint(String name, double x, double y, double z) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public String getName() {
        return name;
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

    public BasePoint getMeasuredPoint() {
        return measuredPoint;
    }

    public void setMeasuredPoint(BasePoint measuredPoint) {
        this.measuredPoint = measuredPoint;
    }
}
