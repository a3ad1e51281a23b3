/*
 * Categories that a problem reported through Error can fall into.
 */
package com.solravo.surveyor.optimize.webdata.back;

public enum ErrorType {
    COORD_EMPTY,
    COORD_FORMAT,
    TCS_CAL_FAILURE,
    TCS_CAL_OUT_OF_RANGE

}
