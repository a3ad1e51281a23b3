/*
 * Builds slope sections into a live list. add appends a new section and returns it, so the caller
 * can go on filling it. set edits the section found at i in place.
 */
package cn.fenralio.surveyor.model.side;

import cn.fenralio.surveyor.model.base.ModelList;

/** Live list of a road's fill or cut slope sections; {@code get} out of range gives null. */
public class SCSArray extends ModelList<SCS> {
    public SCS add(String id, String name, boolean isFill, double sideBeginDOffset, double sideBeginHOffset) {
        return append(new SCS(id, name, isFill, sideBeginDOffset, sideBeginHOffset));
    }

    /** Changes the section at i in place (its objects, and the matchings that use it, stay). */
    public void set(int i, String id, String name, double sideBeginDOffset, double sideBeginHOffset) {
        SCS scs = get(i);
        // An index out of range makes get return null, so the call then leaves the list unchanged.
        if (scs != null) {
            scs.set(id, name, sideBeginDOffset, sideBeginHOffset);
        }
    }
}
