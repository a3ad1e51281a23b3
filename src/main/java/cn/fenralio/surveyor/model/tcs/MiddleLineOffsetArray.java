/*
 * Supplies MiddleLineOffset as the element type for the shared station list. The list's add and
 * set create or edit entries, and its valueAt does the interpolation behind calOffset.
 */
package cn.fenralio.surveyor.model.tcs;

/** A live list of centre-line offsets in K order; {@code get} out of range gives null. */
public class MiddleLineOffsetArray extends StationValueArray<MiddleLineOffset> {
    @Override
    MiddleLineOffset make(double beginK, double offset, boolean suddenChange, int changeType) {
        return new MiddleLineOffset(beginK, offset, suddenChange, changeType);
    }

    /** The tunnel centre's offset at K (0 for an empty list). */
    public double calOffset(double k) {
        return valueAt(k);
    }
}
