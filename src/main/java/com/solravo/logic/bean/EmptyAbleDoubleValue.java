/*
 * The IText constructor sets an empty tip and keeps the given value. The String constructor stores
 * the tip and a fixed zero text as the value. hasValue depends only on whether the tip is empty.
 */
package com.solravo.logic.bean;

import androidx.annotation.Keep;

import com.solravo.autounit.IText;
import com.solravo.autounit.TextFactory;
import com.solravo.utils.StringUtil;

/**
 * 带空值的Double型值
 *
 * noValueTips为空时,表示有值,且值为value.
 * 反之如果不为空,则表示没有值,noValueTips为错误信息
 *
 */
@Keep
public class EmptyAbleDoubleValue {

    public final String noValueTips;
    public final IText value;

    /**
     * 构造函数
     */
    @Keep
    public EmptyAbleDoubleValue(IText value) {
        noValueTips = "";
        this.value = value;
    }

    public EmptyAbleDoubleValue(String emptyTips) {
        noValueTips = emptyTips;
        value = TextFactory.fixedZeroString();
    }

    public boolean hasValue() {
        return StringUtil.isEmpty(noValueTips);
    }

}
