package com.solravo.core;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.solravo.core";
    public static final String BUILD_TYPE = "release";
    public static final String codeVersion = "ALPHA_ead129890d";
}
