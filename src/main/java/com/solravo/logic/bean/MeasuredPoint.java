/*
 * Tags a BasePoint as measured in the field; basePoint() builds a new plain BasePoint from the
 * inherited x, y and z.
 */
package com.solravo.logic.bean;

import cn.fenralio.surveyor.model.base.BasePoint;

/** A point measured in the field. */
public class MeasuredPoint extends BasePoint {
    public MeasuredPoint(double x, double y, double z) {
        super(x, y, z);
    }

    /** A copy as a plain point. */
    public BasePoint basePoint() {
        return new BasePoint(x, y, z);
    }
}
