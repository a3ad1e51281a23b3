/*
 * A callback whose single method is handed one value of type T.
 */
package com.solravo.utils;

/** Receives one value. */
public interface IOnSingleGetCallback<T> {
    void onGet(T value);
}
