/*
 * Makes random identifiers from a version-4 UUID whose 36-character text form loses its four
 * dashes.
 */
package com.solravo.utils;

import java.util.UUID;

/** Identifier helpers. */
public final class IdUtils {
    private IdUtils() {
    }

    /** A new random id (32 hex digits, no dashes). */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
