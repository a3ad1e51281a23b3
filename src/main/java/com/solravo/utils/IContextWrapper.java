/*
 * Lets an object supply an Android Context on demand.
 */
package com.solravo.utils;

import android.content.Context;

public interface IContextWrapper {
    Context context();
}
