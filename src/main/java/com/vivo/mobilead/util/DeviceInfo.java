/*
 * Reads facts about the app and the device for the ad SDK from one kept application context:
 * version code and name through PackageManager, display size, Android ID, a ROM property read by
 * reflection, and whether an OAID was obtained. getInstance keeps one instance but rebuilds it
 * when the caller's application context is a different object, so every method reads the current
 * application.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * Facts about the app and the device, read from the application context.
 */
public class DeviceInfo {

    private static DeviceInfo instance;
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        // The check compares by identity, so an equal but distinct application context also
        // replaces the instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    private PackageInfo getPackageInfo() {
        try {
            // Looks up this app's own package, with flags 0, so no extra package data is
            // requested.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public long getVersionCode() {
        PackageInfo info = getPackageInfo();
        // A package that cannot be found gives 0. getLongVersionCode exists only from API 28.
        return info == null ? 0 : info.getLongVersionCode();
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? null : info.versionName;
    }

    /**
     * Width x height of the display in pixels, e.g. "1080*2340".
     */
    public String getScreenSize() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The MIUI version name of the ROM, or an empty string on other ROMs.
     */
    public String getMiuiInfo() {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            // Calls the hidden SystemProperties.get(key, default) by reflection. The empty default
            // makes ROMs without the key return an empty string, and any reflection failure below
            // also gives an empty string.
            Object value = props.getMethod("get", String.class, String.class).invoke(null, "ro.miui.ui.version.name", "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 1 when the device gave an OAID, else 0.
     */
    public int getOaidStatus() {
        return TextUtils.isEmpty(OaidHelper.getInstance().getOaid()) ? 0 : 1;
    }
}
