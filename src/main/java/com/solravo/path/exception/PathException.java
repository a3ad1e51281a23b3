/*
 * Unchecked exception that carries an integer code alongside its message. Each public static
 * helper throws it with one fixed code constant, so a caller raises a categorized failure in a
 * single call and a handler can branch on getCode() rather than parse the message.
 */
package com.solravo.path.exception;

public class PathException extends RuntimeException {
    private final int code;

    public PathException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Every public helper below goes through this method, so none of them ever returns normally.
     */
    private static void throwException(int code, String msg) {
        throw new PathException(code, msg);
    }

    public final static int CODE_SETUP_DUPLICATE = 0;

    public static void duplicateSetup() {
        throwException(CODE_SETUP_DUPLICATE, "PathManager多次初始化");
    }

    public final static int CODE_APP_DOCUMENT = 1;

    public static void appDocument() {
        throwException(CODE_APP_DOCUMENT, "应用文档目录初始化失败");
    }

    public final static int CODE_APP_CACHE = 2;

    public static void appCache() {
        throwException(CODE_APP_CACHE, "应用缓存目录初始化失败");
    }

    public final static int CODE_APP_FOLDER = 3;

    public static void appFolder() {
        throwException(CODE_APP_FOLDER, "应用根目录初始化失败");
    }

    public final static int CODE_PROJECT_FOLDER = 4;

    public static void projectFolder() {
        throwException(CODE_PROJECT_FOLDER, "当前项目初始化失败");
    }

    public final static int CODE_CREATE_FOLDER = 5;

    /**
     * This is the only helper whose message comes from the caller; the others use a fixed text.
     */
    public static void createFolder(String msg) {
        throwException(CODE_CREATE_FOLDER, msg);
    }
}
