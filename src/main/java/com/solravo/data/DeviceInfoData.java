/*
 * Wraps at most one of three status types: each one-argument constructor sets its field and leaves
 * the other two null, and the no-argument constructor leaves all three null.
 */
package com.solravo.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DeviceInfoData {
    @Nullable
    public final RTKStatusData rtkStatusData;
    @Nullable
    public final TSStatusData tsStatusData;
    @Nullable
    public final DeprecatedDeviceData deprecatedDeviceData;
    
    /**
     * An all-null instance, for which every DeviceInfoDataUtils formatter returns an empty string.
     */
    public DeviceInfoData() {
        this.rtkStatusData = null;
        this.tsStatusData = null;
        this.deprecatedDeviceData = null;
    }

    public DeviceInfoData(@NonNull RTKStatusData rtkStatusData) {
        this.rtkStatusData = rtkStatusData;
        tsStatusData = null;
        deprecatedDeviceData = null;
    }

    public DeviceInfoData(@NonNull TSStatusData tsStatusData) {
        this.tsStatusData = tsStatusData;
        rtkStatusData = null;
        deprecatedDeviceData = null;
    }

    public DeviceInfoData(@NonNull DeprecatedDeviceData deprecatedDeviceData) {
        tsStatusData = null;
        rtkStatusData = null;
        this.deprecatedDeviceData = deprecatedDeviceData;
    }
}
