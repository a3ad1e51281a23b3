/*
 * Result holding one ThreeJsViewModel. getDataList is inherited from WebDataBase and so returns
 * null.
 */
package com.solravo.surveyor.optimize.webdata.back;

import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;

import java.util.List;

public class WebData extends WebDataBase implements IWebDataResult {

    private final ThreeJsViewModel threeJsViewModel;

    /**
     * Code, message and errors go to WebDataBase. errors may be null, as the single-argument
     * createWebData passes.
     */
    public WebData(int code, String msg, List<Error> errors, ThreeJsViewModel threeJsViewModel) {
        super(code, msg, errors);
        this.threeJsViewModel = threeJsViewModel;
    }

    @Override
    public ThreeJsViewModel getData() {
        return threeJsViewModel;
    }

}
