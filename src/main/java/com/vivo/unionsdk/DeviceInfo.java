package com.vivo.unionsdk;

import android.content.Context;
import android.os.Build;

import com.vivo.ic.device.DeviceIdUtils;

/**
 * Device identifiers for reports. getImei() gives the value read by the last getImei(Context), or
 * "" before the first read.
 */
public class DeviceInfo {
    /**
     * Starts as "", so getImei() never returns null.
     */
    private static String imei = "";

    public static String getImei() {
        return imei;
    }

    public static String getImei(Context context) {
        String id = DeviceIdUtils.getImei(context);
        // A null read keeps the earlier value, so one failed read does not erase a known IMEI.
        if (id != null) {
            imei = id;
        }
        return imei;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
