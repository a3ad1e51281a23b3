package cn.fenralio.surveyor.model.tcs;

import java.util.ArrayList;
import java.util.List;

/** A live list of feature points; {@code get} out of range gives null. */
public class TcsFeaturePointArray {
    private final List<TcsFeaturePoint> list = new ArrayList<>();

    public void add(String name, double heightDiff, double middleD, boolean mirror) {
        list.add(new TcsFeaturePoint(name, heightDiff, middleD, mirror));
    }

    public void set(int i, String name, double heightDiff, double middleD, boolean mirror) {
        list.get(i).set(name, heightDiff, middleD, mirror);
    }

    public TcsFeaturePoint get(int i) {
        return i >= 0 && i < list.size() ? list.get(i) : null;
    }

    public int size() {
        return list.size();
    }

    public void clear() {
        list.clear();
    }
}
