/*
 * Immutable outcome of building an SCS from a slope matching. One constructor records a failure
 * with its message and no SCS; the other records a success with an empty message.
 */
package com.solravo.logic.bean;

import cn.fenralio.surveyor.model.side.SCS;

/** The section generated for a stake from a slope matching, or why it could not be made. */
public class ScsMatchingGenerateResult {
    private final boolean valid;
    private final String errorMsg;
    private final SCS scs;

    public ScsMatchingGenerateResult(boolean valid, String errorMsg) {
        this.valid = valid;
        this.errorMsg = errorMsg;
        this.scs = null;
    }

    public ScsMatchingGenerateResult(SCS scs) {
        this.valid = true;
        this.errorMsg = "";
        this.scs = scs;
    }

    public boolean isValid() {
        return valid;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public SCS getScs() {
        return scs;
    }
}
