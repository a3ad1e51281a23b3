package cn.fenralio.surveyor.model.tcs;

/** From begin K on, the tunnel centre is raised by upDown; the change from the previous entry is sudden or linear. */
public class SubwayCenterUpDown {
    public static final int CHANGE_LINEAR = 1;

    private double beginK;
    private double upDown;
    private boolean suddenChange;
    private int changeType;

    SubwayCenterUpDown(double beginK, double upDown, boolean suddenChange, int changeType) {
        set(beginK, upDown, suddenChange, changeType);
    }

    final void set(double beginK, double upDown, boolean suddenChange, int changeType) {
        this.beginK = beginK;
        this.upDown = upDown;
        this.suddenChange = suddenChange;
        this.changeType = changeType;
    }

    public double getBeginK() {
        return beginK;
    }

    public double getUpDown() {
        return upDown;
    }

    public boolean isSuddenChange() {
        return suddenChange;
    }

    int getChangeType() {
        return changeType;
    }
}
