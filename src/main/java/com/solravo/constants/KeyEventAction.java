/*
 * Plain int codes for key-event actions, each distinct, running from NONE as 0 up to
 * MEASURE_AND_RECORD as 7.
 */
package com.solravo.constants;

public class KeyEventAction {
    public static final int NONE = 0;
    public static final int CAL = 1;
    public static final int MEASURE = 2;
    public static final int RECORD = 3;
    public static final int LAST = 4;
    public static final int NEXT = 5;
    public static final int MEASURE_NOT_SEND = 6;
    public static final int MEASURE_AND_RECORD = 7;
}
