/*
 * Contract for sources that build one ThreeJsViewModel whenever getData is called.
 */
package com.solravo.surveyor.optimize.webdata;

import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;

/**
 * 响应ThreeJs格式的数据获取
 */
public interface IWebData {
    public ThreeJsViewModel getData();
}
