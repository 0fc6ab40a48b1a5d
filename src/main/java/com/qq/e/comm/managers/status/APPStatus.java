package com.qq.e.comm.managers.status;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app the SDK runs in.
 */
public class APPStatus {
    private final String appId;
    private final Context context;

    public APPStatus(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    /** The app's package name. */
    public String getAPPName() {
        return context.getPackageName();
    }

    /** The id the app was given for the ad network. */
    public String getAPPID() {
        return appId;
    }

    public String getAPPVersion() {
        try {
            // This is null when the package cannot be looked up.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The app's label as the user sees it. */
    public String getAPPRealName() {
        // The label is loaded from the package manager on each call.
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? null : label.toString();
    }
}
