/*
 * Declares webInit, a static native method returning a String, extending BaseSoInitUtils.
 */
package com.solravo.utils;

public class WebSoInitUtils extends BaseSoInitUtils {
    public static native String webInit();
}
