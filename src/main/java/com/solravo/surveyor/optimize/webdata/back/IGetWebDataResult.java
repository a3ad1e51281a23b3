/*
 * Single-method interface for anything that produces an IWebDataResult on demand.
 */
package com.solravo.surveyor.optimize.webdata.back;

public interface IGetWebDataResult {

    IWebDataResult generate();

}
