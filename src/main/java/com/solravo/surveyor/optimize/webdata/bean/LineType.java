/*
 * Stroke styles a Line can take; Line starts with SOLID_LINE.
 */
package com.solravo.surveyor.optimize.webdata.bean;

public enum LineType {

    /**
     * 实线
     */
    SOLID_LINE,

    /**
     * 虚线
     */
    DOTTED_LINE
    ;

}
