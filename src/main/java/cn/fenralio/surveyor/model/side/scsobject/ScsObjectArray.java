/*
 * Builds a section's parts in order, with one factory method per kind, so callers never construct
 * part objects themselves. Each set method replaces the part at i with a new object, which may be
 * of a different kind than the one it replaces.
 */
package cn.fenralio.surveyor.model.side.scsobject;

import cn.fenralio.surveyor.model.base.ModelList;

/** Live list of a section's objects, inner to outer; {@code get} and {@code set} out of range do nothing. */
public class ScsObjectArray extends ModelList<ScsObject> {
    /**
     * Each add appends at the end of the list, so the call order becomes the inner-to-outer order
     * of the parts.
     */
    public void addPlatform(String name, double width, double slope) {
        list.add(new ScsPlatform(name, width, slope));
    }

    public void addHillSlope(String name, double height, double n) {
        list.add(new ScsHillSlope(name, height, n));
    }

    public void addRectangleDitch(String name, double innerHeight, double bottomWidth, double outerHeight) {
        list.add(new ScsRectangleDitch(name, innerHeight, bottomWidth, outerHeight));
    }

    public void addTrapeziumDitch(String name, double innerHeight, double innerWidth, double bottomWidth,
                                  double outerHeight, double outerWidth) {
        list.add(new ScsTrapeziumDitch(name, innerHeight, innerWidth, bottomWidth, outerHeight, outerWidth));
    }

    public void addCadLine(String name, double beginD, double beginH, double endD, double endH) {
        list.add(new ScsCadLineObject(name, beginD, beginH, endD, endH));
    }

    public void setPlatform(int i, String name, double width, double slope) {
        set(i, new ScsPlatform(name, width, slope));
    }

    public void setHillSlope(int i, String name, double height, double n) {
        set(i, new ScsHillSlope(name, height, n));
    }

    public void setRectangleDitch(int i, String name, double innerHeight, double bottomWidth, double outerHeight) {
        set(i, new ScsRectangleDitch(name, innerHeight, bottomWidth, outerHeight));
    }

    public void setTrapeziumDitch(int i, String name, double innerHeight, double innerWidth, double bottomWidth,
                                  double outerHeight, double outerWidth) {
        set(i, new ScsTrapeziumDitch(name, innerHeight, innerWidth, bottomWidth, outerHeight, outerWidth));
    }

    /**
     * The guard turns a set call into a no-op for any i outside 0..size()-1. Unlike an insert, i
     * == size() does not append, and a negative i is ignored.
     */
    private void set(int i, ScsObject o) {
        if (i >= 0 && i < list.size()) {
            list.set(i, o);
        }
    }
}
