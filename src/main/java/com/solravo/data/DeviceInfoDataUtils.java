/*
 * Turns a DeviceInfoData into display strings, one method per value. Each method returns an empty
 * string for null input, then checks which holder field is set and returns an empty string when
 * none of the ones it handles is. RTK values are formatted, often with a resource label;
 * deprecated values come back exactly as stored; TS data is read only by hrString and
 * electricityString.
 */
package com.solravo.data;

import android.content.Context;

import base.Rstring;

import com.solravo.utils.Util;

public class DeviceInfoDataUtils {
    private static final String EMPTY_STRING = "";

    /**
     * Checks TS before deprecated and RTK data; for RTK it shows poleHeight as the height.
     */
    public static String hrString(DeviceInfoData deviceInfoData) {
        if (deviceInfoData == null) {
            return EMPTY_STRING;
        } else if (deviceInfoData.tsStatusData != null) {
            return Util.formatDouble2StringDotAuto(deviceInfoData.tsStatusData.hr);
        } else if (deviceInfoData.deprecatedDeviceData != null) {
            return deviceInfoData.deprecatedDeviceData.hr;
        } else if (deviceInfoData.rtkStatusData != null) {
            return Util.formatDouble2StringDotAuto(deviceInfoData.rtkStatusData.poleHeight);
        } else {
            return EMPTY_STRING;
        }
    }
    
    /**
     * The caller's mapper turns the int posType into text and is consulted only when RTK data is
     * present.
     */
    public static String posTypeString(DeviceInfoData deviceInfoData, IRTKPosTypeString rtkPosTypeString) {
        if (deviceInfoData == null) {
            return EMPTY_STRING;
        } else if (deviceInfoData.rtkStatusData != null) {
            return rtkPosTypeString.posTypeString(deviceInfoData.rtkStatusData.posType);
        } else if (deviceInfoData.deprecatedDeviceData != null) {
            return deviceInfoData.deprecatedDeviceData.posType;
        } else {
            return EMPTY_STRING;
        }
    }
    /**
     * Returns the RTK workMode string as stored, with no formatting.
     */
    public static String stationTypeString(DeviceInfoData deviceInfoData) {
        if (deviceInfoData == null) {
            return EMPTY_STRING;
        } else if (deviceInfoData.rtkStatusData != null) {
             return deviceInfoData.rtkStatusData.workMode;
        } else if (deviceInfoData.deprecatedDeviceData != null) {
            return deviceInfoData.deprecatedDeviceData.stationType;
        } else {
            return EMPTY_STRING;
        }
    }
    public static String solutionStateString(DeviceInfoData deviceInfoData) {
        if (deviceInfoData == null) {
            return EMPTY_STRING;
        } else if (deviceInfoData.rtkStatusData != null) {
            return deviceInfoData.rtkStatusData.solutionState;
        } else if (deviceInfoData.deprecatedDeviceData != null) {
            return deviceInfoData.deprecatedDeviceData.solutionState;
        } else {
            return EMPTY_STRING;
        }
    }
    /**
     * Shows solved and tracked satellite counts after a label; with label L, satSolutionNum 12 and
     * satTrackNum 20 the result is "L 12/20".
     */
    public static String satelliteString(Context context, DeviceInfoData deviceInfoData) {
        if (deviceInfoData == null) {
            return EMPTY_STRING;
        } else if (deviceInfoData.rtkStatusData != null) {
            return String.format("%s %s/%s", context.getString(Rstring.satellite()),
                    deviceInfoData.rtkStatusData.satSolutionNum,
                    deviceInfoData.rtkStatusData.satTrackNum);
        } else if (deviceInfoData.deprecatedDeviceData != null) {
            return deviceInfoData.deprecatedDeviceData.satellite;
        } else {
            return EMPTY_STRING;
        }
    }
    public static String hrmsString(DeviceInfoData deviceInfoData) {
        if (deviceInfoData == null) {
            return EMPTY_STRING;
        } else if (deviceInfoData.rtkStatusData != null) {
             // Prefixes the formatted hrms with "H ", as vrmsString does with "V ".
             return String.format("H %s", Util.formatDouble2String(deviceInfoData.rtkStatusData.hrms,3));
        } else if (deviceInfoData.deprecatedDeviceData != null) {
            return deviceInfoData.deprecatedDeviceData.hrms;
        } else {
            return EMPTY_STRING;
        }
    }
    
    public static String vrmsString(DeviceInfoData deviceInfoData) {
        if (deviceInfoData == null) {
            return EMPTY_STRING;
        } else if (deviceInfoData.rtkStatusData != null) {
            return String.format("V %s", Util.formatDouble2String(deviceInfoData.rtkStatusData.vrms,3));
        } else if (deviceInfoData.deprecatedDeviceData != null) {
            return deviceInfoData.deprecatedDeviceData.vrms;
        } else {
            return EMPTY_STRING;
        }
    }
    
    public static String diffAgeString(Context context, DeviceInfoData deviceInfoData) {
        if (deviceInfoData == null) {
            return EMPTY_STRING;
        } else if (deviceInfoData.rtkStatusData != null) {
            // No space is placed between label and age: label L with diffAge 3 gives "L3".
            return String.format("%s%s", context.getString(Rstring.diff_age()),
                    deviceInfoData.rtkStatusData.diffAge);
        } else if (deviceInfoData.deprecatedDeviceData != null) {
            return deviceInfoData.deprecatedDeviceData.diffAge;
        } else {
            return EMPTY_STRING;
        }
    }
    
    public static String electricityString(Context context, DeviceInfoData deviceInfoData) {
        if (deviceInfoData == null) {
            return EMPTY_STRING;
        }else if (deviceInfoData.rtkStatusData != null) {
            // A negative powerLevel yields an empty string, while 0 is still shown; "%%" prints a
            // literal percent sign, so label L with 85 gives "L 85%".
            if (deviceInfoData.rtkStatusData.powerLevel >= 0) {
                return String.format("%s %s%%", context.getString(Rstring.battery()),
                        deviceInfoData.rtkStatusData.powerLevel);
            } else {
                return EMPTY_STRING;
            }
        } else if (deviceInfoData.tsStatusData != null){
            // Builds the same "L 85%" shape as the RTK branch, by string concatenation.
            if (deviceInfoData.tsStatusData.powerLevel >= 0) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(deviceInfoData.tsStatusData.powerLevel+"%");
                return context.getString(Rstring.battery()) + " "+buffer.toString();
            } else {
                return EMPTY_STRING;
            }
        } else if (deviceInfoData.deprecatedDeviceData != null) {
            return deviceInfoData.deprecatedDeviceData.electricity;
        } else {
            return EMPTY_STRING;
        }
    }
    
    
    /**
     * TS data has no PDOP here, so a TS-only instance gets an empty string.
     */
    public static String pdopString(DeviceInfoData deviceInfoData) {
        if (deviceInfoData == null) {
            return EMPTY_STRING;
        } else if (deviceInfoData.rtkStatusData != null) {
            return Util.formatDouble2StringDotAuto(deviceInfoData.rtkStatusData.pdop);
        } else if (deviceInfoData.deprecatedDeviceData != null) {
            return deviceInfoData.deprecatedDeviceData.pdop;
        } else {
            return EMPTY_STRING;
        }
    }
    
    /**
     * Supplied by the caller so posTypeString can map an RTK posType code to text.
     */
    public interface IRTKPosTypeString {
        String posTypeString(int posType);
    }
}
