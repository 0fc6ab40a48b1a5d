/*
 * Reads device and network facts from Android system services and settings; each method works
 * alone, with no shared state between calls.
 */
package com.baidu.mobads.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.baidu.mobads.interfaces.utils.IXAdSystemUtils;

/**
 * What the SDK reads about the device and its network. A value the app may not read is "".
 */
public class SystemUtils implements IXAdSystemUtils {

    @Override
    public String getPhoneOSBrand() {
        return Build.BRAND;
    }

    @Override
    public boolean is3GConnected(Context context) {
        // A failure getting the service or its network info, such as a missing permission, gives
        // false instead of an exception.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // Only an active network that is connected and of the mobile type counts, so Wi-Fi or
            // no network gives false.
            return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_MOBILE;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The device's id for the SDK: the digest of the Android id.
     */
    @Override
    public String getCUID(Context context) {
        // getAndroidId never returns null, so md5 always gets a string; its lowercase hex result
        // is upper-cased here.
        return XAdSDKFoundationFacade.getInstance().getCommonUtils().md5(getAndroidId(context)).toUpperCase();
    }

    @Override
    public String getIMEI(Context context) {
        try {
            // getDeviceId may return null or throw without the phone-state permission; both end as
            // an empty string.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @Override
    public String getMacAddress(Context context) {
        try {
            // A null Wi-Fi manager or connection info lands in the catch and gives an empty
            // string.
            String mac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getNetworkOperator(Context context) {
        try {
            String op = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
            return op == null ? "" : op;
        } catch (Exception e) {
            return "";
        }
    }
}
