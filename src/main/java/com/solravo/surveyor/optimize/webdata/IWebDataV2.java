/*
 * Same single-method contract as IWebData, but producing a ThreeJsViewModelV2.
 */
package com.solravo.surveyor.optimize.webdata;

import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModelV2;

public interface IWebDataV2 {
    public ThreeJsViewModelV2 getData();
}
