/*
 * Wraps an RTK status and a total-station status in DeviceInfoData and checks the status-bar
 * strings DeviceInfoDataUtils builds for each. Fields a device kind does not have, and a null
 * device, give empty strings.
 */
package com.solravo.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoDataUtilsTest {

    @Test
    public void statusBarTextsForEachDeviceKind() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfoData rtk = new DeviceInfoData(new RTKStatusData(1, "Rover", 4, "Fixed", 30.1, 120.2, 10, 1, 2, 3,
                false, false, 3, 1.25, 0.0123, 0.0251, 1.8, 80, 15, 12, "M1", "SN1"));
        // HRMS 0.0123 and VRMS 0.0251 are shown with three decimals, as H 0.012 and V 0.025.
        assertEquals("H 0.012", DeviceInfoDataUtils.hrmsString(rtk));
        assertEquals("V 0.025", DeviceInfoDataUtils.vrmsString(rtk));
        assertEquals("1.8", DeviceInfoDataUtils.hrString(rtk));
        assertEquals("1.25", DeviceInfoDataUtils.pdopString(rtk));
        // The counts 15 and 12 in the constructor are shown the other way round, as 12/15.
        assertEquals("Satellite 12/15", DeviceInfoDataUtils.satelliteString(app, rtk));
        assertEquals("Differential age 3", DeviceInfoDataUtils.diffAgeString(app, rtk));
        assertEquals("Battery 80%", DeviceInfoDataUtils.electricityString(app, rtk));
        // posTypeString hands the numeric position type, 4, to the given mapper.
        assertEquals("fix4", DeviceInfoDataUtils.posTypeString(rtk, t -> "fix" + t));
        assertEquals("Rover", DeviceInfoDataUtils.stationTypeString(rtk));

        DeviceInfoData ts = new DeviceInfoData(new TSStatusData(2, 1, 2, 3, 1.5, 0, "S1", 0, 0, 0, 1.6, 0.1, 1.5,
                20, 0, -1, Collections.emptyList(), Collections.emptyList(), "T1", "SN2"));
        assertEquals("1.5", DeviceInfoDataUtils.hrString(ts));
        // For this total-station status the battery and HRMS texts are empty.
        assertEquals("", DeviceInfoDataUtils.electricityString(app, ts));
        assertEquals("", DeviceInfoDataUtils.hrmsString(ts));
        assertEquals("", DeviceInfoDataUtils.satelliteString(app, null));
    }
}
