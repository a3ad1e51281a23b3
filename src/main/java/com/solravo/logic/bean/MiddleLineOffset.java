/*
 * Holds where a middle-line offset comes from. For a manualInput instance, getOffset parses the
 * stored string. For a useMiddleLineOffset instance, getOffset asks the road editor for the offset
 * at continueK.
 */
package com.solravo.logic.bean;

import androidx.annotation.Keep;

import com.solravo.road.IRoadEditor;
import com.solravo.utils.StringUtil;

/**
 * 中平线偏差
 */
@Keep
public class MiddleLineOffset {

    public static final int MIDDLE_LINE_OFFSET_INDEX_MANUAL = 0;

    public final String offset;
    public final int type;

    private MiddleLineOffset(String offset, int type) {
        this.offset = offset;
        this.type = type;
    }

    public double getOffset(IRoadEditor re, double continueK) {
        if (type == MIDDLE_LINE_OFFSET_INDEX_MANUAL) {
            return StringUtil.parse2Double(offset);
        }
        return re.calMiddleLineOffset(continueK);
    }

    /**
     * 手工输入
     */
    public static MiddleLineOffset manualInput(String offset) {
        return new MiddleLineOffset(offset, MIDDLE_LINE_OFFSET_INDEX_MANUAL);
    }

    /**
     * 使用中线偏差
     */
    public static MiddleLineOffset useMiddleLineOffset() {
        // Type 1 has no named constant. getOffset sends any type other than 0 to the editor, so
        // the empty offset string here is never parsed.
        return new MiddleLineOffset("", 1);
    }

}
