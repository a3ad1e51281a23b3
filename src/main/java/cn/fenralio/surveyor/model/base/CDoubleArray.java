package cn.fenralio.surveyor.model.base;

import java.util.ArrayList;
import java.util.List;

/** A list of doubles where NaN means "no value". */
public class CDoubleArray {
    /** One entry. */
    public static class Item {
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

    private final List<Item> list = new ArrayList<>();

    public void add(double value) {
        list.add(new Item(value));
    }

    public Item get(int i) {
        return i >= 0 && i < list.size() ? list.get(i) : null;
    }

    public int size() {
        return list.size();
    }
}
