/*
 * Base list for station values ordered by begin K. Subclasses supply make, the factory that both
 * add methods use. set edits the existing entry instead of creating a new one. valueAt
 * interpolates over the entries in list order.
 */
package cn.fenralio.surveyor.model.tcs;

import cn.fenralio.surveyor.model.base.ModelList;

/** A live list of station values in K order; {@code get} out of range gives null. */
abstract class StationValueArray<T extends StationValue> extends ModelList<T> {
    abstract T make(double beginK, double value, boolean suddenChange, int changeType);

    public void add(double beginK, double value, boolean suddenChange, int changeType) {
        list.add(make(beginK, value, suddenChange, changeType));
    }

    public void add(int i, double beginK, double value, boolean suddenChange, int changeType) {
        list.add(i, make(beginK, value, suddenChange, changeType));
    }

    public void set(int i, double beginK, double value, boolean suddenChange, int changeType) {
        list.get(i).set(beginK, value, suddenChange, changeType);
    }

    /**
     * The value at K (0 for an empty list): the nearest station's value outside them; between two, the previous
     * value up to a sudden next station, else a change to the next value, linear or, for type 3, along the cubic
     * parabola 3t² - 2t³.
     */
    double valueAt(double k) {
        if (list.isEmpty()) {
            return 0;
        }
        if (k < list.get(0).getBeginK()) {
            return list.get(0).value();
        }
        for (int i = 0; i < list.size() - 1; i++) {
            T a = list.get(i), b = list.get(i + 1);
            if (k < b.getBeginK()) {
                // A sudden next station holds the previous value right up to its begin K. At
                // exactly that K the loop moves past this pair, so the new value starts there.
                if (b.isSuddenChange()) {
                    return a.value();
                }
                // The curve is chosen by the later station's change type. For example, a at K 100
                // with value 0 and b at K 200 with value 0.4: K 125 gives t 0.25, so the value is
                // 0.1 when linear, or 0.0625 under type 3, since 0.0625·2.5 = 0.15625 of the
                // change.
                double t = (k - a.getBeginK()) / (b.getBeginK() - a.getBeginK());
                double f = b.getChangeType() == 3 ? t * t * (3 - 2 * t) : t;
                return a.value() + f * (b.value() - a.value());
            }
        }
        return list.get(list.size() - 1).value();
    }
}
