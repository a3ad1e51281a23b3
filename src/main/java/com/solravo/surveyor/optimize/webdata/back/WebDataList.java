/*
 * Result carrying a list of view models. Its error list is always null, and getData stays null
 * because it is inherited from WebDataBase.
 */
package com.solravo.surveyor.optimize.webdata.back;

import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;

import java.util.List;

public class WebDataList extends WebDataBase implements IWebDataResult {

    private final List<ThreeJsViewModel> dataList;

    public WebDataList(int code, String msg, List<ThreeJsViewModel> dataList) {
        super(code, msg, null);
        this.dataList = dataList;
    }

    @Override
    public List<ThreeJsViewModel> getDataList() {
        return dataList;
    }

}
