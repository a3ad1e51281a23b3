/*
 * A library of tunnel sections. add creates and appends an empty section. set edits the existing
 * section object through its setters, including the package-only setId.
 */
package cn.fenralio.surveyor.model.tcs;

import cn.fenralio.surveyor.model.base.ModelList;

/** A live library of sections; {@code get} out of range gives null. */
public class TCSArray extends ModelList<TCS> {
    /** Appends a new empty section and returns it, to be filled through its element list. */
    public TCS add(String id, String name, double defaultMiddleOffset) {
        return append(new TCS(id, name, defaultMiddleOffset));
    }

    /** Renames the section at i in place, so its elements and the matchings that refer to it stay. */
    public void set(int i, String id, String name, double defaultMiddleOffset) {
        TCS tcs = list.get(i);
        tcs.setId(id);
        tcs.setName(name);
        tcs.setDefaultMiddleOffset(defaultMiddleOffset);
    }
}
