/*
 * Wraps an optional KDPoint. Callers must check validate() before reading kdPoint(), since a
 * missing foot is stored as null.
 */
package cn.fenralio.surveyor.model.horizontalcurve;

/** Result of XY->K: a {@link KDPoint}, or nothing when the point has no foot on the alignment. */
public class KDPointResult {
    private final KDPoint kdPoint;

    public KDPointResult(KDPoint kdPoint) {
        this.kdPoint = kdPoint;
    }

    public boolean validate() {
        return kdPoint != null;
    }

    /** The result; null when {@link #validate()} is false. */
    public KDPoint kdPoint() {
        return kdPoint;
    }
}
