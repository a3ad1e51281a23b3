package com.solravo.logic.bean;

import androidx.annotation.Keep;

/**
 * 用于实体使用的线型常量类
 */
@Keep
public class LineStakingConstants {

    /**
     * 线型为直线
     */
    public static final String LINE_TYPE_LINE = "L";
    /**
     * 线型为圆弧
     */
    public static final String LINE_TYPE_ARC = "A";
    /**
     * 线型为缓和曲线
     */
    public static final String LINE_TYPE_SLOW = "S";
    /**
     * 线型为圆
     */
    public static final String LINE_TYPE_CIRCLE = "C";

}
