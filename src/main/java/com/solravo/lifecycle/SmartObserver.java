/*
 * Observes one LiveData at a time and lets onGet decide, for each value, whether this observer
 * detaches itself. monitor first detaches from any LiveData watched before, then observes the new
 * one under the given owner.
 */
package com.solravo.lifecycle;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public abstract class SmartObserver<T> implements Observer<T> {
    private LiveData<T> liveData = null;

    @Override
    public void onChanged(@Nullable T t) {
        boolean removeCurObserver = onGet(t);
        // Before monitor is first called liveData is null, so a true return then has nothing to
        // detach from.
        if (removeCurObserver && liveData != null) {
            liveData.removeObserver(this);
        }
    }

    /**
     * true: 移除对 {@link #monitor(LiveData, LifecycleOwner)} 的监控
     * false: 不移除
     */
    protected abstract boolean onGet(@Nullable T t);

    public void monitor(LiveData<T> liveData, LifecycleOwner lifecycleOwner) {
        if (this.liveData != null) {
            this.liveData.removeObserver(this);
        }
        this.liveData = liveData;
        this.liveData.observe(lifecycleOwner, this);
    }
}
