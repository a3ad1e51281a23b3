package com.solravo.base;

import java.util.ArrayList;
import java.util.List;

/** A list of chart points; {@code get} out of range gives null. */
public class PointValueArray {
    private final List<PointValue> list = new ArrayList<>();

    public void add(PointValue p) {
        list.add(p);
    }

    public PointValue get(int i) {
        return i >= 0 && i < list.size() ? list.get(i) : null;
    }

    public int size() {
        return list.size();
    }
}
