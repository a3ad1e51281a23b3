/*
 * Immutable record of one problem: a message, its ErrorType and an integer webIndex, all fixed at
 * construction. Inside this package the name refers to this class, not java.lang.Error.
 */
package com.solravo.surveyor.optimize.webdata.back;

public class Error {

    private final String msg;

    private final ErrorType errorType;

    private final int webIndex;

    public Error(String msg, ErrorType errorType, int webIndex) {
        this.msg = msg;
        this.errorType = errorType;
        this.webIndex = webIndex;
    }

    public String getMsg() {
        return msg;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public int getWebIndex() {
        return webIndex;
    }
}
