/*
 * Forwards LiveData values to onDataChanged only when they differ from the previous one: the first
 * value always passes, two nulls in a row are dropped, and otherwise isSame decides. The value is
 * stored as the new previous value on every call, under a lock on the observer.
 */
package com.solravo.lifecycle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

public abstract class FilterSameObserver<T> implements Observer<T> {
    private boolean changed = false;
    private T lastT = null;

    @Override
    public final void onChanged(@Nullable T t) {
        synchronized (this) {
            if (!changed) {
                changed = true;
                onDataChanged(t);
            } else if (lastT != null || t != null) {
                if (!isSame(lastT, t)) {
                    onDataChanged(t);
                }
            }
            lastT = t;
        }
    }

    protected abstract boolean isSame(@Nullable T last, @Nullable T current);

    public abstract void onDataChanged(@Nullable T t);
}
