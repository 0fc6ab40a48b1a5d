package com.qq.e.comm.managers.status;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The device the SDK runs on, read when asked.
 */
public class DeviceStatus {
    /**
     * The model is fixed when the object is made. Every other value is read when its getter is
     * called.
     */
    public final String model = Build.MODEL;
    private final Context context;

    public DeviceStatus(Context context) {
        this.context = context;
    }

    public String getPlainDid() {
        // This may be null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public int getDeviceWidth() {
        // The current resources are used, so width and height swap when the orientation changes.
        return metrics().widthPixels;
    }

    public int getDeviceHeight() {
        return metrics().heightPixels;
    }

    public int getDeviceDensity() {
        return metrics().densityDpi;
    }

    public int getVersion() {
        return Build.VERSION.SDK_INT;
    }

    public String getOperator() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator code of the registered network. It is null only when there is no telephony
        // service.
        return tm == null ? null : tm.getNetworkOperator();
    }

    /** "landscape" or "portrait". */
    public String getScreenOrientation() {
        // Any orientation other than landscape, including undefined, reports "portrait".
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
    }

    /** The type of the active network ("WIFI", "MOBILE"...), or null without one. */
    public String getDataNet() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info == null ? null : info.getTypeName();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** Latitude of the last known network location, or null. */
    public Double getLat() {
        // getLat and getLng each ask for the location separately, so the pair may come from two
        // different fixes.
        Location location = lastLocation();
        return location == null ? null : location.getLatitude();
    }

    /** Longitude of the last known network location, or null. */
    public Double getLng() {
        Location location = lastLocation();
        return location == null ? null : location.getLongitude();
    }

    /** The area code and cell id of a GSM cell, or nothing when they cannot be read. */
    public Map<String, String> getLacAndCeilId() {
        Map<String, String> map = new HashMap<String, String>();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A CDMA or unknown cell, or no cell at all, leaves the map empty.
            if (tm != null && tm.getCellLocation() instanceof GsmCellLocation) {
                GsmCellLocation cell = (GsmCellLocation) tm.getCellLocation();
                // The area code and cell id are -1 when the cell does not report them.
                map.put("areaCode", String.valueOf(cell.getLac()));
                map.put("cellId", String.valueOf(cell.getCid()));
            }
        } catch (SecurityException e) {
            // no location permission: no cell
        }
        return map;
    }

    private Location lastLocation() {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only the network provider is asked, never GPS. It may have no fix yet, and then this
            // returns null.
            return lm == null ? null : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (RuntimeException e) {
            // no permission or no such provider
            return null;
        }
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }
}
