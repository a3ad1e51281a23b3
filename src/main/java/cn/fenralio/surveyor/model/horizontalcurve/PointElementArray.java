/*
 * A growable list of alignment points, which XYAlignment.polyLine fills in chainage order.
 */
package cn.fenralio.surveyor.model.horizontalcurve;

import cn.fenralio.surveyor.model.base.ModelList;

/** A list of alignment points; {@code get} out of range gives null. */
public class PointElementArray extends ModelList<PointElement> {
    public void add(PointElement p) {
        list.add(p);
    }
}
