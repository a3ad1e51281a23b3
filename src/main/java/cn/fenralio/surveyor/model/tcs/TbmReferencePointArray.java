/*
 * Appends reference points built from a name and design coordinates; each one starts with no
 * measured point.
 */
package cn.fenralio.surveyor.model.tcs;

import cn.fenralio.surveyor.model.base.ModelList;

/** A live list of TBM reference points; {@code get} out of range gives null. */
public class TbmReferencePointArray extends ModelList<TbmReferencePoint> {
    public void add(String name, double x, double y, double z) {
        list.add(new TbmReferencePoint(name, x, y, z));
    }
}
