package cn.fenralio.surveyor.model.tcs;

import java.util.ArrayList;
import java.util.List;

/** A live list of centre raises in K order; {@code get} out of range gives null. */
public class SubwayCenterUpDownArray {
    private final List<SubwayCenterUpDown> list = new ArrayList<>();

    public void add(double beginK, double upDown, boolean suddenChange, int changeType) {
        list.add(new SubwayCenterUpDown(beginK, upDown, suddenChange, changeType));
    }

    public void add(int i, double beginK, double upDown, boolean suddenChange, int changeType) {
        list.add(i, new SubwayCenterUpDown(beginK, upDown, suddenChange, changeType));
    }

    public void set(int i, double beginK, double upDown, boolean suddenChange, int changeType) {
        list.get(i).set(beginK, upDown, suddenChange, changeType);
    }

    /** The centre raise at K, interpolated like the middle-line offsets (0 for an empty list). */
    public double calUpDown(double k) {
        double[][] stations = new double[list.size()][];
        for (int i = 0; i < stations.length; i++) {
            SubwayCenterUpDown u = list.get(i);
            stations[i] = new double[]{u.getBeginK(), u.getUpDown(), u.isSuddenChange() ? 1 : 0, u.getChangeType()};
        }
        return MiddleLineOffset.interpolate(k, stations);
    }

    public SubwayCenterUpDown get(int i) {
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
