package com.solravo.logic.bean;

import cn.fenralio.surveyor.model.base.BasePoint;

/** A design point to stake out. */
public class StakingPoint {
    private final double x;
    private final double y;
    private final double z;

    public StakingPoint(double x, double y, double z) {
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

    public BasePoint basePoint() {
        return new BasePoint(x, y, z);
    }
}
