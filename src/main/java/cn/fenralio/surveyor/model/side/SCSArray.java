package cn.fenralio.surveyor.model.side;

import java.util.ArrayList;
import java.util.List;

/** Live list of a road's fill or cut slope sections; {@code get} out of range gives null. */
public class SCSArray {
    private final List<SCS> list = new ArrayList<>();

    public SCS add(String id, String name, boolean isFill, double sideBeginDOffset, double sideBeginHOffset) {
        SCS scs = new SCS(id, name, isFill, sideBeginDOffset, sideBeginHOffset);
        list.add(scs);
        return scs;
    }

    /** Changes the section at i in place (its objects, and the matchings that use it, stay). */
    public void set(int i, String id, String name, double sideBeginDOffset, double sideBeginHOffset) {
        SCS scs = get(i);
        if (scs != null) {
            scs.set(id, name, sideBeginDOffset, sideBeginHOffset);
        }
    }

    public SCS get(int i) {
        return i >= 0 && i < list.size() ? list.get(i) : null;
    }

    public int size() {
        return list.size();
    }

    public void clear() {
        list.clear();
    }
}
