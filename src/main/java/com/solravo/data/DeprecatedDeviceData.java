/*
 * Immutable holder of ten device status values already stored as strings; when a DeviceInfoData
 * carries this type, DeviceInfoDataUtils returns these fields unchanged, with no formatting.
 */
package com.solravo.data;

public class DeprecatedDeviceData {
    public final String satellite;
    public final String hr;
    public final String electricity;
    public final String pdop;
    public final String hrms;
    public final String vrms;
    public final String posType;
    public final String diffAge;
    public final String stationType;
    public final String solutionState;
    
    /**
     * Stores each argument as given, nulls included; all ten parameters are Strings, so two
     * swapped arguments still compile but put values in the wrong fields.
     */
    public DeprecatedDeviceData(String satellite,
                                String hr,
                                String electricity,
                                String pdop,
                                String hrms,
                                String vrms,
                                String posType,
                                String diffAge,
                                String stationType,
                                String solutionState) {
        this.satellite = satellite;
        this.hr = hr;
        this.electricity = electricity;
        this.pdop = pdop;
        this.hrms = hrms;
        this.vrms = vrms;
        this.posType = posType;
        this.diffAge = diffAge;
        this.stationType = stationType;
        this.solutionState = solutionState;
    }
}
