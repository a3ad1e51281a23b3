package cn.fenralio.surveyor.model.tcs;

import java.util.ArrayList;
import java.util.List;

/** A live list of embedded parts; {@code get} out of range gives null. */
public class TunnelEmbeddedPartArray {
    private final List<TunnelEmbeddedPart> list = new ArrayList<>();

    public void add(String name, double k, String remarks, boolean remind, boolean kaiwa, boolean chuzhi, boolean erchen) {
        list.add(new TunnelEmbeddedPart(name, k, remarks, remind, kaiwa, chuzhi, erchen));
    }

    public void set(int i, String name, double k, String remarks, boolean remind, boolean kaiwa, boolean chuzhi, boolean erchen) {
        list.get(i).set(name, k, remarks, remind, kaiwa, chuzhi, erchen);
    }

    public TunnelEmbeddedPart get(int i) {
        return i >= 0 && i < list.size() ? list.get(i) : null;
    }

    public int size() {
        return list.size();
    }

    public void clear() {
        list.clear();
    }
}
