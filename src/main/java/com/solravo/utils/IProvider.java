/*
 * Supplies a T on demand; @Keep stops code shrinkers removing or renaming it.
 */
package com.solravo.utils;

import androidx.annotation.Keep;

@Keep
public interface IProvider<T> {
    T value();
}
