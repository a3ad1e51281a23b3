package cn.fenralio.surveyor.model.base;

import java.util.ArrayList;
import java.util.List;

/** Live list behind the pier and bridge arrays: {@code get} returns the stored object, or null out of range. */
abstract class PierList<T> {
    private final List<T> list = new ArrayList<>();

    protected T append(T item) {
        list.add(item);
        return item;
    }

    public T get(int i) {
        return i >= 0 && i < list.size() ? list.get(i) : null;
    }

    public int size() {
        return list.size();
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public void clear() {
        list.clear();
    }
}
