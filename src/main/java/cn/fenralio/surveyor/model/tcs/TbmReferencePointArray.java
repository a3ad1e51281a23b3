package cn.fenralio.surveyor.model.tcs;

import java.util.ArrayList;
import java.util.List;

/** A live list of TBM reference points; {@code get} out of range gives null. */
public class TbmReferencePointArray {
    private final List<TbmReferencePoint> list = new ArrayList<>();

    public void add(String name, double x, double y, double z) {
        list.add(new TbmReferencePoint(name, x, y, z));
    }

    public TbmReferencePoint get(int i) {
        return i >= 0 && i < list.size() ? list.get(i) : null;
    }

    public int size() {
        return list.size();
    }

    public void clear() {
        list.clear();
    }
}
