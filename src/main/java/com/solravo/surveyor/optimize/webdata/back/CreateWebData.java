/*
 * Static factories for IWebDataResult. createError builds a failure that carries only a message.
 * The success forms wrap one view model (with or without a list of Error entries) or a list of
 * models, and every success result gets code 200 and no message.
 */
package com.solravo.surveyor.optimize.webdata.back;

import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;

import java.util.List;

public class CreateWebData {

    public static IWebDataResult createError(String msg) {
        return new WebDataBase(WebDataBase.CODE_ERROR, msg, null);
    }

    public static IWebDataResult createWebData(ThreeJsViewModel threeJsViewModel) {
        return new WebData(WebDataBase.CODE_SUCCESS, null, null, threeJsViewModel);
    }

    public static IWebDataResult createWebData(ThreeJsViewModel threeJsViewModel, List<Error> errors) {
        return new WebData(WebDataBase.CODE_SUCCESS, null, errors, threeJsViewModel);
    }

    public static IWebDataResult createWebDataList(List<ThreeJsViewModel> threeJsViewModels) {
        return new WebDataList(WebDataBase.CODE_SUCCESS, null, threeJsViewModels);
    }
}
