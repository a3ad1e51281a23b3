/*
 * Tags a BasePoint as a design point to stake; basePoint() builds a new plain BasePoint from the
 * inherited x, y and z.
 */
package com.solravo.logic.bean;

import cn.fenralio.surveyor.model.base.BasePoint;

/** A design point to stake out. */
public class StakingPoint extends BasePoint {
    public StakingPoint(double x, double y, double z) {
        super(x, y, z);
    }

    /** A copy as a plain point. */
    public BasePoint basePoint() {
        return new BasePoint(x, y, z);
    }
}
