/*
 * Common view of a result: success flag, message, error entries, and either one view model or a
 * list of them.
 */
package com.solravo.surveyor.optimize.webdata.back;

import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;

import java.util.List;

public interface IWebDataResult {

    ThreeJsViewModel getData();

    List<ThreeJsViewModel> getDataList();

    boolean isSuccess();

    String getMsg();

    List<Error> getErrors();

}
