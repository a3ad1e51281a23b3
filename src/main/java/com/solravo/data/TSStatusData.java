/*
 * Immutable snapshot of TS device status held in 20 public final fields set by the constructor; of
 * these, DeviceInfoDataUtils reads only hr and powerLevel.
 */
package com.solravo.data;

import com.solravo.coordlib.model.CoordinateWithError;

import java.util.List;

public class TSStatusData {
    public final int deviceType;
    
    public final double x;
    
    public final double y;
    
    public final double z;
    
    /**
     * Formatted by hrString as the displayed height.
     */
    public final double hr;
    
    public final int setupStationMethod;
    
    public final String stationName;
    
    public final double stationX;
    
    public final double stationY;

    public final double stationZ;
    
    public final double hi;

    public final double ha;
    
    public final double va;

    public final double sd;

    public final double angleDifference;
    
    /**
     * A negative value makes electricityString return an empty string.
     */
    public final int powerLevel;
    
    public final String deviceModel;
    
    public final String deviceSn;
    
    /**
     * The final field fixes the reference only; the list is stored as passed, so changes made
     * through the caller's reference show up here.
     */
    public final List<CoordinateWithError> backSightPoints;
    
    public final List<CoordinateWithError> checkPoints;

    /**
     * Parameter order differs from field order: both lists come before deviceModel and deviceSn,
     * so match arguments to this signature, not to the field layout.
     */
    public TSStatusData(int deviceType,
                        double x,
                        double y,
                        double z,
                        double hr,
                        int setupStationMethod,
                        String stationName,
                        double stationX,
                        double stationY,
                        double stationZ,
                        double hi,
                        double ha,
                        double va,
                        double sd,
                        double angleDifference,
                        int powerLevel,
                        List<CoordinateWithError> backSightPoints,
                        List<CoordinateWithError> checkPoints,
                        String deviceModel,
                        String deviceSn) {
        this.deviceType = deviceType;
        this.x = x;
        this.y = y;
        this.z = z;
        this.hr = hr;
        this.setupStationMethod = setupStationMethod;
        this.stationName = stationName;
        this.stationX = stationX;
        this.stationY = stationY;
        this.stationZ = stationZ;
        this.hi = hi;
        this.ha = ha;
        this.va = va;
        this.sd = sd;
        this.angleDifference = angleDifference;
        this.powerLevel = powerLevel;
        this.deviceModel = deviceModel;
        this.deviceSn = deviceSn;
        this.backSightPoints = backSightPoints;
        this.checkPoints = checkPoints;
    }
}
