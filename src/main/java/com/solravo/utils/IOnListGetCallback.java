/*
 * Callback that receives a list of T once it has been obtained.
 */
package com.solravo.utils;

import java.util.List;

public interface IOnListGetCallback<T> {

    void onGet(List<T> data);
}
