package com.solravo.threejs.model;

/**
 * Every field is a preformatted string, and no numeric value is kept.
 */
public class ExportRoadHorLineEle {
    public String stakeMark; // 里程桩号
    public String x; // 坐标x
    public String y; // 坐标y
    public String tangentialBearing; // 切线方位角 °
    public String lineType; // 线型
    public String length; // 长度
    public String radiusCyclotronParameter; // 半径或回旋参数 /m
}
