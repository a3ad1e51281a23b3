/*
 * Stores items by reference in an ArrayList that subclasses fill. Reads are bounds-checked, while
 * removal is not.
 */
package cn.fenralio.surveyor.model.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Live list behind the engine's list classes: it holds the objects themselves, {@code get} returns the stored object,
 * or null out of range.
 */
public abstract class ModelList<T> {
    protected final List<T> list = new ArrayList<>();

    /** Appends item and returns it. */
    protected T append(T item) {
        list.add(item);
        return item;
    }

    public T get(int i) {
        // Any index outside 0..size-1, including a negative one, gives null rather than an
        // exception.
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

    public void remove(int i) {
        // Unlike get, an out-of-range index throws IndexOutOfBoundsException from ArrayList.
        list.remove(i);
    }
}
