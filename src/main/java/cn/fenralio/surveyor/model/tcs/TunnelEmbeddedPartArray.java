/*
 * Creates parts and edits them in place, so each set call changes the same object that earlier get
 * calls returned.
 */
package cn.fenralio.surveyor.model.tcs;

import cn.fenralio.surveyor.model.base.ModelList;

/** A live list of embedded parts; {@code get} out of range gives null. */
public class TunnelEmbeddedPartArray extends ModelList<TunnelEmbeddedPart> {
    /**
     * Always appends at the end; nothing here keeps the parts ordered by K.
     */
    public void add(String name, double k, String remarks, boolean remind, boolean kaiwa, boolean chuzhi, boolean erchen) {
        list.add(new TunnelEmbeddedPart(name, k, remarks, remind, kaiwa, chuzhi, erchen));
    }

    public void set(int i, String name, double k, String remarks, boolean remind, boolean kaiwa, boolean chuzhi, boolean erchen) {
        list.get(i).set(name, k, remarks, remind, kaiwa, chuzhi, erchen);
    }
}
