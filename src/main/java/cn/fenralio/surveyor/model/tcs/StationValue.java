/*
 * Shared record for values that hold from a K onward. The constructor and StationValueArray.set
 * both use the same package-private set, so an entry can be edited in place without being
 * replaced. The value and the change type stay package-private, so each subclass chooses its own
 * public names for them.
 */
package cn.fenralio.surveyor.model.tcs;

/**
 * A value that holds from begin K on. The change from the previous entry is sudden (a jump at begin K) or gradual
 * by change type: 1 linear, 3 cubic parabola.
 */
abstract class StationValue {
    private double beginK;
    private double value;
    private boolean suddenChange;
    private int changeType;

    StationValue(double beginK, double value, boolean suddenChange, int changeType) {
        set(beginK, value, suddenChange, changeType);
    }

    final void set(double beginK, double value, boolean suddenChange, int changeType) {
        this.beginK = beginK;
        this.value = value;
        this.suddenChange = suddenChange;
        this.changeType = changeType;
    }

    public double getBeginK() {
        return beginK;
    }

    final double value() {
        return value;
    }

    public boolean isSuddenChange() {
        return suddenChange;
    }

    int getChangeType() {
        return changeType;
    }
}
