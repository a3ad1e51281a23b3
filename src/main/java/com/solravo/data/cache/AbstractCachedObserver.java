/*
 * Adapts Observer callbacks so subclasses also learn whether each value is the first one this
 * instance received.
 */
package com.solravo.data.cache;

import androidx.annotation.Keep;
import androidx.lifecycle.Observer;

/**
 * LiveData 观察者，回调时标明是否为第一次变化
 */
@Keep
public abstract class AbstractCachedObserver<T> implements Observer<T>, CachedObserver<T> {

    private boolean hasChanged = false;

    @Override
    public final void onChanged(T t) {
        this.onChanged(!hasChanged, t);
        // Set only after the subclass callback returns, so if it throws, the next value is again
        // reported as first.
        hasChanged = true;
    }
}
