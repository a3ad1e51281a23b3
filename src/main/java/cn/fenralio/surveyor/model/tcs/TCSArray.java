package cn.fenralio.surveyor.model.tcs;

import java.util.ArrayList;
import java.util.List;

/** A live library of sections; {@code get} out of range gives null. */
public class TCSArray {
    private final List<TCS> list = new ArrayList<>();

    /** Appends a new empty section and returns it, to be filled through its element list. */
    public TCS add(String id, String name, double defaultMiddleOffset) {
        TCS tcs = new TCS(id, name, defaultMiddleOffset);
        list.add(tcs);
        return tcs;
    }

    /** Renames the section at i in place, so its elements and the matchings that refer to it stay. */
    public void set(int i, String id, String name, double defaultMiddleOffset) {
        TCS tcs = list.get(i);
        tcs.setId(id);
        tcs.setName(name);
        tcs.setDefaultMiddleOffset(defaultMiddleOffset);
    }

    public TCS get(int i) {
        return i >= 0 && i < list.size() ? list.get(i) : null;
    }

    public int size() {
        return list.size();
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public void clear() {
        list.clear();
    }
}
