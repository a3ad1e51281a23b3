/*
 * Adds an integer error code to a KDPoint result, so a failed run and a run that found no foot can
 * be told apart.
 */
package cn.fenralio.surveyor.model.horizontalcurve;

/** {@link KDPointResult} with an error code; 0 = the calculation ran (its result may still be invalid). */
public class KDPointResultEx extends KDPointResult {
    private final int errorCode;

    public KDPointResultEx(KDPoint kdPoint, int errorCode) {
        super(kdPoint);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
