/*
 * Replaces the held LiveData with a newly built one on each refresh, first removing the owner's
 * observers from the old one; a null build is stored and returned as is.
 */
package com.solravo.livedata;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

public class AutoRefreshLiveData<T> {

    public interface ILiveDataBuilder<T> {
        @Nullable
        LiveData<T> build();
    }

    private LiveData<T> liveData = null;

    @Nullable
    public LiveData<T> refresh(LifecycleOwner lifecycleOwner, ILiveDataBuilder<T> builder) {
        if (liveData != null) {
            liveData.removeObservers(lifecycleOwner);
        }
        liveData = builder.build();
        return liveData;
    }
}
