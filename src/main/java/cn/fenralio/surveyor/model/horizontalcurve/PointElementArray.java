package cn.fenralio.surveyor.model.horizontalcurve;

import java.util.ArrayList;
import java.util.List;

/** A list of alignment points; {@code get} out of range gives null. */
public class PointElementArray {
    private final List<PointElement> list = new ArrayList<>();

    public void add(PointElement p) {
        list.add(p);
    }

    public PointElement get(int i) {
        return i >= 0 && i < list.size() ? list.get(i) : null;
    }

    public int size() {
        return list.size();
    }
}
