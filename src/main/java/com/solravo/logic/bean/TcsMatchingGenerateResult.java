/*
 * Immutable outcome of building a TCS from a matching. One constructor records a failure with its
 * message and no TCS; the other records a success with an empty message.
 */
package com.solravo.logic.bean;

import cn.fenralio.surveyor.model.tcs.TCS;

/** A section made from a matching, or the reason none could be made. */
public class TcsMatchingGenerateResult {
    private final boolean valid;
    private final String errorMsg;
    private final TCS tcs;

    public TcsMatchingGenerateResult(boolean valid, String errorMsg) {
        this.valid = valid;
        this.errorMsg = errorMsg;
        this.tcs = null;
    }

    public TcsMatchingGenerateResult(TCS tcs) {
        this.valid = true;
        this.errorMsg = "";
        this.tcs = tcs;
    }

    public boolean isValid() {
        return valid;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public TCS getTcs() {
        return tcs;
    }
}
