package cn.fenralio.surveyor.model.side;

import java.util.ArrayList;
import java.util.List;

/** Live list of a section's side lines; {@code get} out of range gives null. */
public class SideLineElementArray {
    private final List<SideLineElement> list = new ArrayList<>();

    public void add(String name, double beginD, double beginH, double endD, double endH, int type) {
        list.add(new SideLineElement(name, beginD, beginH, endD, endH, type, -1));
    }

    /** Inserts before i; i == size() appends. */
    public void add(int i, String name, double beginD, double beginH, double endD, double endH, int type) {
        list.add(i, new SideLineElement(name, beginD, beginH, endD, endH, type, -1));
    }

    /**
     * Appends a 1:n slope of the given height from (beginD, beginH): down on a fill section, up on a cut one,
     * n·|height| outward.
     */
    public void add(String name, double beginD, double beginH, double height, double n, boolean isFill) {
        double dh = isFill ? -height : height;
        list.add(new SideLineElement(name, beginD, beginH, beginD + n * Math.abs(height), beginH + dh,
                SideLineElement.typeOf(dh), -1));
    }

    void add(SideLineElement e) {
        list.add(e);
    }

    void clear() {
        list.clear();
    }

    public SideLineElement get(int i) {
        return i >= 0 && i < list.size() ? list.get(i) : null;
    }

    public int size() {
        return list.size();
    }
}
