package cn.fenralio.surveyor.model.tcs;

import java.util.ArrayList;
import java.util.List;

/** A live list of centre-line offsets in K order; {@code get} out of range gives null. */
public class MiddleLineOffsetArray {
    private final List<MiddleLineOffset> list = new ArrayList<>();

    public void add(double beginK, double offset, boolean suddenChange, int changeType) {
        list.add(new MiddleLineOffset(beginK, offset, suddenChange, changeType));
    }

    public void add(int i, double beginK, double offset, boolean suddenChange, int changeType) {
        list.add(i, new MiddleLineOffset(beginK, offset, suddenChange, changeType));
    }

    public void set(int i, double beginK, double offset, boolean suddenChange, int changeType) {
        list.get(i).set(beginK, offset, suddenChange, changeType);
    }

    /** The tunnel centre's offset at K (0 for an empty list). */
    public double calOffset(double k) {
        double[][] stations = new double[list.size()][];
        for (int i = 0; i < stations.length; i++) {
            MiddleLineOffset m = list.get(i);
            stations[i] = new double[]{m.getBeginK(), m.getOffset(), m.isSuddenChange() ? 1 : 0, m.getChangeType()};
        }
        return MiddleLineOffset.interpolate(k, stations);
    }

    public MiddleLineOffset get(int i) {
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
