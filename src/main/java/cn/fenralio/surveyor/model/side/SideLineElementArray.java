/*
 * Collects a section's side lines, either given directly by their ends or, for slopes, worked out
 * from height and ratio. Lines added through the public methods carry object index -1. The
 * package-private add keeps whatever index the element was built with.
 */
package cn.fenralio.surveyor.model.side;

import cn.fenralio.surveyor.model.base.ModelList;

/** Live list of a section's side lines; {@code get} out of range gives null. */
public class SideLineElementArray extends ModelList<SideLineElement> {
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
        // For example, height 2 and n 1.5 from (3, 0): a fill section gives end (6, -2) as a fall,
        // and a cut section gives (6, 2) as a rise.
        double dh = isFill ? -height : height;
        list.add(new SideLineElement(name, beginD, beginH, beginD + n * Math.abs(height), beginH + dh,
                SideLineElement.typeOf(dh), -1));
    }

    void add(SideLineElement e) {
        list.add(e);
    }
}
