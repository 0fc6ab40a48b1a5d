package com.vivo.unionsdk;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device identifiers for reports. getImei() gives the value read by the last getImei(Context), or
 * "" when it could not be read.
 */
public class DeviceInfo {
    private static String imei = "";

    public static String getImei() {
        return imei;
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            if (id != null) {
                imei = id;
            }
        } catch (Exception e) {
            // without the phone permission the id stays unread
        }
        return imei;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
