/*
 * Adds and edits a section's feature points. set changes the stored point object itself, so
 * anything holding that object sees the new values.
 */
package cn.fenralio.surveyor.model.tcs;

import cn.fenralio.surveyor.model.base.ModelList;

/** A live list of feature points; {@code get} out of range gives null. */
public class TcsFeaturePointArray extends ModelList<TcsFeaturePoint> {
    public void add(String name, double heightDiff, double middleD, boolean mirror) {
        list.add(new TcsFeaturePoint(name, heightDiff, middleD, mirror));
    }

    public void set(int i, String name, double heightDiff, double middleD, boolean mirror) {
        list.get(i).set(name, heightDiff, middleD, mirror);
    }
}
