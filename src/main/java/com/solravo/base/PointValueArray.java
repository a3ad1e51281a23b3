/*
 * Keeps points in the order they are added, with no sorting.
 */
package com.solravo.base;

import cn.fenralio.surveyor.model.base.ModelList;

/** A list of chart points; {@code get} out of range gives null. */
public class PointValueArray extends ModelList<PointValue> {
    public void add(PointValue p) {
        list.add(p);
    }
}
