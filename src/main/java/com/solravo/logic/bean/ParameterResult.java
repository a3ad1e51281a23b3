/*
 * Result of a parameter calculation. One constructor carries an IText value, one carries an error
 * string, and the no-argument constructor leaves both null. metreString reads the value and falls
 * back to a caller-supplied string.
 */
package com.solravo.logic.bean;

import androidx.annotation.Keep;

import com.solravo.autounit.IText;

@Keep
public class ParameterResult {
    /** For callers written as ParameterResult.Companion.x(...): those members are static. */
    public static final ParameterResult Companion = new ParameterResult();

    public final IText value;
    public final String error;

    /**
     * 构造函数
     *
     * @param text 值
     */
    @Keep
    public ParameterResult(IText text) {
        value = text;
        error = null;
    }

    /**
     * 构造函数
     *
     * @param error 错误信息
     */
    @Keep
    public ParameterResult(String error) {
        value = null;
        this.error = error;
    }

    /**
     * 构造函数
     */
    @Keep
    public ParameterResult() {
        value = null;
        error = null;
    }

    @Keep
    public static String metreString(String initialString, ParameterResult result) {
        // An error result or an empty result has a null value, so it yields initialString just as
        // a null result does.
        if (result != null && result.value != null) {
            return result.value.getString();
        }
        return initialString;
    }
}
