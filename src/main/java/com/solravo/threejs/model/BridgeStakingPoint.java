package com.solravo.threejs.model;

import cn.fenralio.surveyor.model.horizontalcurve.PointElement;

import com.solravo.surveyor.optimize.webdata.datasource.BridgeStakingSource2;

public class BridgeStakingPoint {
    public String name; // 名称
    public double x; // 坐标x
    public double y; // 坐标y
    public double z; // 坐标z
    /**
     * These are the center element's coordinates, copied apart from x, y and z.
     */
    public double centerX; // 坐标x
    public double centerY; // 坐标y
    public double centerZ; // 坐标z
    public String bridgeName; // 桥梁名称
    public String pierLayoutName; // 墩号
    public String displayKString; // 显示里程字符串 K9+386.55

    /**
     * Coordinates are copied as primitives when the point is created, so later changes to point or
     * center do not reach it. Both must be non-null. The drawing point holds survey Y as x and
     * survey X as y; x, y here are survey X, Y like the centre's.
     */
    public static BridgeStakingPoint create(String displayKString, String bridgeName, String pierLayoutName, String name, BridgeStakingSource2.Point point, PointElement center) {
        BridgeStakingPoint bridgeStakingPoint = new BridgeStakingPoint();
        bridgeStakingPoint.name = name;
        bridgeStakingPoint.x = point.getY();
        bridgeStakingPoint.y = point.getX();
        bridgeStakingPoint.z = point.getZ();
        bridgeStakingPoint.centerX = center.getX();
        bridgeStakingPoint.centerY = center.getY();
        bridgeStakingPoint.centerZ = center.getZ();
        bridgeStakingPoint.displayKString = displayKString;
        bridgeStakingPoint.bridgeName = bridgeName;
        bridgeStakingPoint.pierLayoutName = pierLayoutName;
        return bridgeStakingPoint;
    }
}
