/*
 * Declares a callback that builds a message, and a static log method that takes one.
 */
package com.solravo.utils;

public class DebugUtils {

    public interface IMsgBuilder {
        String msg();
    }

    public static void log(IMsgBuilder msgBuilder) {
    }
}
