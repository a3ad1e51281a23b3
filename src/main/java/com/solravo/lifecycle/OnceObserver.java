/*
 * Hands only the first LiveData value, null included, to onGet; every later value is only written
 * to the debug log, as "null" or its toString, and never reaches onGet.
 */
package com.solravo.lifecycle;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

public abstract class OnceObserver<T> implements Observer<T> {
    private boolean received = false;

    @Override
    public void onChanged(@Nullable T t) {
        if (received) {
            Log.d(OnceObserver.class.getName(), t == null ? "null" : t.toString());
        } else {
            received = true;
            onGet(t);
        }
    }

    protected abstract void onGet(@Nullable T t);
}
