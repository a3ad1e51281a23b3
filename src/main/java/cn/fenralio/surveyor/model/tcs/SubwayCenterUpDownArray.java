/*
 * Supplies SubwayCenterUpDown as the element type for the shared station list, so calUpDown reuses
 * valueAt, including its cubic case for change type 3.
 */
package cn.fenralio.surveyor.model.tcs;

/** A live list of centre raises in K order; {@code get} out of range gives null. */
public class SubwayCenterUpDownArray extends StationValueArray<SubwayCenterUpDown> {
    @Override
    SubwayCenterUpDown make(double beginK, double upDown, boolean suddenChange, int changeType) {
        return new SubwayCenterUpDown(beginK, upDown, suddenChange, changeType);
    }

    /** The centre raise at K, interpolated like the middle-line offsets (0 for an empty list). */
    public double calUpDown(double k) {
        return valueAt(k);
    }
}
