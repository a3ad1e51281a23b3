/*
 * Immutable outcome of an operation: an integer code plus an optional custom message. Success is
 * code 0 alone. Display text comes from the custom message when one is present, and otherwise from
 * SolraVoErrorCode.errorString with empty fallback. The static factories are the public way to
 * create instances.
 */
package com.solravo.error;

import androidx.annotation.Keep;

import blankj.utilcode.util.StringUtils;
import blankj.utilcode.util.ToastUtils;

@Keep
public class SolraVoResult {

    /**
     * 可根据不同结果细化, 一般为0表示成功, 可根据错误场景进行编码
     */
    private final int result;

    /**
     * 描述
     */
    private final String describe;

    protected SolraVoResult(int code) {
        this.result = code;
        this.describe = null;
    }

    protected SolraVoResult(int code, String msg) {
        this.result = code;
        this.describe = msg;
    }

    public boolean isSuccess() {
        return SolraVoErrorCode.SUCCESS == result;
    }

    /**
     * A non-empty custom message always wins. Otherwise an unmapped code such as 9999 yields an
     * empty string, not "ErrorCode:9999".
     */
    public String describe() {
        if (!StringUtils.isEmpty(describe)) {
            return describe;
        }
        return SolraVoErrorCode.errorString(result, true);
    }

    /**
     * With no custom message, it falls back to the code's text and shows nothing when that text is
     * empty, as it is for success or unmapped codes.
     */
    public void toast() {
        if (StringUtils.isEmpty(describe)) {
            String toastString = describe();
            if (!StringUtils.isEmpty(toastString)) {
                ToastUtils.showShort(toastString);
            }
        } else {
            ToastUtils.showShort(describe);
        }
    }


    public static SolraVoResult error(int code) {
        return new SolraVoResult(code);
    }

    public static SolraVoResult error(int code, String msg) {
        return new SolraVoResult(code, msg);
    }

    public static SolraVoResult success() {
        return new SolraVoResult(SolraVoErrorCode.SUCCESS);
    }

    public static SolraVoResult success(String describe) {
        return new SolraVoResult(SolraVoErrorCode.SUCCESS, describe);
    }

}
