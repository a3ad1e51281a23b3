/*
 * Holds one row of the corner and curve-element export as public fields with no behaviour. Name,
 * coordinates and stake number are kept as strings, and the computed curve values as boxed Double,
 * plus a remark.
 */
package com.solravo.threejs.model;

public class ExportStraightAndCurvedCorners {
    public String measuredName;
    public String measuredX;
    public String measuredY;
    public String intersectionStakeNumber;
    /**
     * Boxed Double rather than double, so each numeric field can be null when it was never set,
     * instead of reading as 0.
     */
    public Double angleValue; // 转角
    public Double radius; // 半径
    public Double transitionCurveLength; // 缓和曲线长
    public Double transitionCurveParameter; // 缓和曲线参数
    public Double lengthTangentLine; // 切线长
    public Double curveLength; // 曲线长
    public Double outerDistance; // 外距
    public Double adjustedValue; // 校正值
    public Double firstTransitionCurveStarts; // 第一缓和曲线始点
    public Double firstRelaxationCurveBeginningCircularCurve; // 第一缓和曲线起始加圆点终点
    public Double midPointCurve; // 曲线中点
    public Double beginningSecondRelaxationCurveCircularCurve; // 第二缓和曲线起始加圆点开始
    public Double endSecondTransitionCurve; // 第二缓和曲线终点
    public Double lengthStraightLine; // 直线长
    public Double internodeSpacing; // 线间距
    public Double calculatedAzimuth; // 计算方位角
    public String remark; // 备注
}
