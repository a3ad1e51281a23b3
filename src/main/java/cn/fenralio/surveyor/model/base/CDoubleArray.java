/*
 * Stores doubles wrapped as immutable items, with NaN marking an absent value. New entries are
 * only appended.
 */
package cn.fenralio.surveyor.model.base;

/** A list of doubles where NaN means "no value". */
public class CDoubleArray extends ModelList<CDoubleArray.Item> {
    /** One entry. */
    public static class Item {
        /**
         * Kept as given; NaN is not replaced.
         */
        private final double value;

        Item(double value) {
            this.value = value;
        }

        public double getValue() {
            return value;
        }

        public boolean isNan() {
            return Double.isNaN(value);
        }
    }

    public void add(double value) {
        list.add(new Item(value));
    }
}
