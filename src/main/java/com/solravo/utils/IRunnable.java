/*
 * A task that returns a T; @Keep stops code shrinkers removing or renaming it.
 */
package com.solravo.utils;

import androidx.annotation.Keep;

@Keep
public interface IRunnable<T> {
    T run();
}
