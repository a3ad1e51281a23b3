/*
 * Adds an error color resource and an updateError flag to ParameterResult. The value constructor
 * clears the flag and uses -1 as the color. Both error constructors set the flag, and the one
 * without a color argument also uses -1.
 */
package com.solravo.logic.bean;

import androidx.annotation.ColorRes;
import androidx.annotation.Keep;

import com.solravo.autounit.IText;

@Keep
public class ParameterResultWithErrorColor extends ParameterResult {

    @ColorRes
    public final int errorColor;
    public final boolean updateError;

    /**
     * 构造函数
     *
     * @param value 值
     */
    @Keep
    public ParameterResultWithErrorColor(IText value) {
        super(value);
        errorColor = -1;
        updateError = false;
    }

    /**
     * 构造函数
     *
     * @param error      错误信息
     * @param errorColor 错误色
     */
    @Keep
    public ParameterResultWithErrorColor(String error, @ColorRes int errorColor) {
        super(error);
        this.errorColor = errorColor;
        updateError = true;
    }

    /**
     * 构造函数
     *
     * @param error 错误信息
     */
    @Keep
    public ParameterResultWithErrorColor(String error) {
        super(error);
        errorColor = -1;
        updateError = true;
    }

}
