/*
 * Names the shared station value as a raise. CHANGE_LINEAR gives callers the code 1; valueAt
 * treats every type except 3 as linear.
 */
package cn.fenralio.surveyor.model.tcs;

/** From begin K on, the tunnel centre is raised by upDown; the change from the previous entry is sudden or linear. */
public class SubwayCenterUpDown extends StationValue {
    public static final int CHANGE_LINEAR = 1;

    SubwayCenterUpDown(double beginK, double upDown, boolean suddenChange, int changeType) {
        super(beginK, upDown, suddenChange, changeType);
    }

    public double getUpDown() {
        return value();
    }
}
