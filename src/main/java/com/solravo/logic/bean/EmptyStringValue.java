/*
 * Objects are built only through the two factories. empty stores the given tip with an empty
 * value, and value stores the string with an empty tip. hasValue tests the tip alone.
 */
package com.solravo.logic.bean;

import androidx.annotation.Keep;

import com.solravo.utils.StringUtil;

@Keep
public class EmptyStringValue {

    public final String noValueTips;
    public final String value;

    @Keep
    private EmptyStringValue(String value, String noValueTips) {
        this.value = value;
        this.noValueTips = noValueTips;
    }

    public boolean hasValue() {
        return StringUtil.isEmpty(noValueTips);
    }

    public static EmptyStringValue empty(String noValueTips) {
        return new EmptyStringValue("", noValueTips);
    }

    public static EmptyStringValue value(String value) {
        return new EmptyStringValue(value, "");
    }

}
