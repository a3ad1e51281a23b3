package com.solravo.threejs.model;

/**
 * All fields are private and this class declares no accessors. The slope is a percentage string.
 */
public class ExportVerticalCurve {
    private String serialNumber; // 序号
    private String stakeMark; // 变坡点桩号
    private String height; // 变坡点H
    private String concaveOrconvex; // 凹凸型
    private String r; // 半径(R)
    private String t; // 切线(T)
    private String e; // 外距(E)
    private String startStakeMark; // 与上一个点之间起点桩号
    private String endStakeMark; // 终点桩号
    private String slopePointDistance; // 与上一坡点距离
    private String straightSegmentLength; // 本坡直段长
    private String slope; // 坡度 百分数
}
