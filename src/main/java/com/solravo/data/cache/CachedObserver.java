package com.solravo.data.cache;

import androidx.lifecycle.Observer;

/**
 * LiveData 观察者，回调时标明是否为第一次变化
 */
public interface CachedObserver<T> extends Observer<T> {

    /**
     * first 表示是否是第一次变化
     */
    void onChanged(boolean first, T t);

}
