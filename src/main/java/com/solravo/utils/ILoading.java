/*
 * Lets an object show and hide a loading indicator.
 */
package com.solravo.utils;

public interface ILoading {

    void showLoading();

    void hideLoading();
}
