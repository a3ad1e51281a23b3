/*
 * Immutable snapshot of RTK device status held in 22 public final fields, each set once by the
 * constructor and read by DeviceInfoDataUtils for display.
 */
package com.solravo.data;

public class RTKStatusData {
    public final int deviceType;
    
    public final String workMode;
    
    /**
     * Int code that DeviceInfoDataUtils turns into text through a caller-supplied
     * IRTKPosTypeString.
     */
    public final int posType;
    
    public final String solutionState;
    
    public final double latitude;
    
    public final double longitude;
    
    public final double altitude;

    public final double x;

    public final double y;

    public final double z;

    public final boolean isTiltOpen;

    public final boolean isTiltEnable;
    
    /**
     * Shown right after a resource label by diffAgeString.
     */
    public final int diffAge;
    
    public final double pdop;

    public final double hrms;

    public final double vrms;

    /**
     * Used as the displayed height by hrString.
     */
    public final double poleHeight;
    
    /**
     * A negative value makes electricityString return an empty string.
     */
    public final int powerLevel;
    
    /**
     * Tracked count, printed after satSolutionNum as "solved/tracked".
     */
    public final int satTrackNum;

    public final int satSolutionNum;

    public final String deviceModel;

    public final String deviceSn;

    /**
     * A long positional list in which neighbouring parameters often share a type, so callers must
     * keep this exact order; values are stored as given with no checks.
     */
    public RTKStatusData(int deviceType,
                         String workMode, 
                         int posType,
                         String solutionState,
                         double latitude,
                         double longitude,
                         double altitude, 
                         double x, 
                         double y, 
                         double z, 
                         boolean isTiltOpen, 
                         boolean isTiltEnable, 
                         int diffAge, 
                         double pdop, 
                         double hrms, 
                         double vrms,
                         double poleHeight,
                         int powerLevel,
                         int satTrackNum,
                         int satSolutionNum,
                         String deviceModel,
                         String deviceSn) {
        this.deviceType = deviceType;
        this.workMode = workMode;
        this.posType = posType;
        this.solutionState = solutionState;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.x = x;
        this.y = y;
        this.z = z;
        this.isTiltOpen = isTiltOpen;
        this.isTiltEnable = isTiltEnable;
        this.diffAge = diffAge;
        this.pdop = pdop;
        this.hrms = hrms;
        this.vrms = vrms;
        this.poleHeight = poleHeight;
        this.powerLevel = powerLevel;
        this.satTrackNum = satTrackNum;
        this.satSolutionNum = satSolutionNum;
        this.deviceModel = deviceModel;
        this.deviceSn = deviceSn;
    }
}
