/*
 * Reads device properties by key through native_get and derives device identity strings from them.
 * Each product getter reads one fixed ro.* key, and getSerialNumber picks its source by Android
 * API level.
 */
package com.solravo.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import blankj.utilcode.util.Utils;

public class PropertiesGet {
    /**
     * Implemented in native code; both getString overloads pass their arguments straight through.
     */
    private native static String native_get(String key);

    private native static String native_get(String key, String def);

    public static String getString(String key) {
        return native_get(key);
    }

    public static String getString(String key, String def) {
        return native_get(key, def);
    }

    @SuppressLint("MissingPermission")
    public static String getSerialNumber() {
        // Stays "unknown" when the permission is not granted or when any exception is caught
        // below.
        String serialno = "unknown";
        try {
            // From API 26 the serial comes from Build.getSerial, which needs READ_PHONE_STATE;
            // below that the ro.serialno property is read, falling back to Build.SERIAL when it is
            // null or empty.
            if (Build.VERSION.SDK_INT >= 26) {
                if (Utils.getApp().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    serialno = "unknown";
                } else {
                    serialno = Build.getSerial();
                }
            } else {
                serialno = PropertiesGet.getString("ro.serialno");
                if (TextUtils.isEmpty(serialno)) {
                    serialno = Build.SERIAL;
                }
            }
        } catch (Exception ignored) {

        }
        return serialno;
    }

    public static String getManufacturer() {
        return PropertiesGet.getString("ro.product.manufacturer");
    }

    public static String getBrand() {
        return PropertiesGet.getString("ro.product.brand");
    }

    public static String getModel() {
        return PropertiesGet.getString("ro.product.model");
    }

    public static String getCpuAbi() {
        return PropertiesGet.getString("ro.product.cpu.abi");
    }

    public static String getDevice() {
        return PropertiesGet.getString("ro.product.device");
    }

    public static String getBoard() {
        return PropertiesGet.getString("ro.product.board");
    }

    public static String getHardware() {
        return PropertiesGet.getString("ro.hardware");
    }

    public static String getBootloader() {
        return PropertiesGet.getString("ro.bootloader");
    }

}
