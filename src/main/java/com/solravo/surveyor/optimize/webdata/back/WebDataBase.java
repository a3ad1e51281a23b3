/*
 * Base result holding a numeric code, a message and an error list; isSuccess is true only for code
 * 200, while createError uses 400. getData and getDataList both return null here, and each
 * subclass overrides one of them. A caller therefore gets null from whichever kind of payload a
 * result does not carry.
 */
package com.solravo.surveyor.optimize.webdata.back;

import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;

import java.util.List;

public class WebDataBase implements IWebDataResult {

    protected static final int CODE_SUCCESS = 200;

    protected static final int CODE_ERROR = 400;

    private final int code;

    private final String msg;

    private final List<Error> errors;

    public WebDataBase(int code, String msg, List<Error> errors) {
        this.code = code;
        this.msg = msg;
        this.errors = errors;
    }

    @Override
    public ThreeJsViewModel getData() {
        return null;
    }

    @Override
    public List<ThreeJsViewModel> getDataList() {
        return null;
    }

    @Override
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public List<Error> getErrors() {
        return errors;
    }

}
