/*
 * A plate keeps its default width and slope plus two change lists. calWiden and calSuper ask those
 * lists for the value at a chainage, and PlateArray combines these plate by plate into surface
 * heights. The scalar fields change only through set, while the change lists are created once and
 * survive every edit.
 */
package cn.fenralio.surveyor.model.base;

/**
 * One plate (lane, shoulder, …) of a cross-section side: default width (m), default cross slope (fraction, positive
 * rising away from the centreline), the height step at its inner edge (m) and whether it is the side's main plate.
 * Superelevation and widening change points make its slope and width vary along K.
 */
public class Plate {
    private String name;
    private double defaultWiden;
    private double defaultSlope;
    private double heightDifference;
    private boolean mainPlate;
    private final SuperChangeArray superChangeList = new SuperChangeArray();
    private final WidenChangeArray widenChangeList = new WidenChangeArray();

    /**
     * Package-private, so plates are made inside this package, as PlateArray.add does.
     */
    Plate(String name, double defaultWiden, double defaultSlope, double heightDifference, boolean mainPlate) {
        set(name, defaultWiden, defaultSlope, heightDifference, mainPlate);
    }

    /**
     * Final, so the call from the constructor can never run a subclass override.
     */
    final void set(String name, double defaultWiden, double defaultSlope, double heightDifference, boolean mainPlate) {
        this.name = name;
        this.defaultWiden = defaultWiden;
        this.defaultSlope = defaultSlope;
        this.heightDifference = heightDifference;
        this.mainPlate = mainPlate;
    }

    public String getName() {
        return name;
    }

    public double getDefaultWiden() {
        return defaultWiden;
    }

    public double getDefaultSlope() {
        return defaultSlope;
    }

    public double getHeightDifference() {
        return heightDifference;
    }

    public boolean isMainPlate() {
        return mainPlate;
    }

    public SuperChangeArray getSuperChangeList() {
        return superChangeList;
    }

    public WidenChangeArray getWidenChangeList() {
        return widenChangeList;
    }

    /** Width at chainage k: the default width plus the widening there. */
    public double calWiden(double k) {
        // 0 is passed where calSuper passes the default slope, so with no widening in effect the
        // width is just the default width.
        return defaultWiden + widenChangeList.valueAt(k, 0);
    }

    /** Cross slope (fraction) at chainage k: the default slope until the first superelevation change point. */
    public double calSuper(double k) {
        return superChangeList.valueAt(k, defaultSlope);
    }
}
