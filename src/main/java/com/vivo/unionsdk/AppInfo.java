package com.vivo.unionsdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ims.snow.StringDecoder;

import java.util.List;

/**
 * Facts about the host app and the remote service app. The methods without a Context use the
 * application context kept by the last call that passed one.
 */
public class AppInfo {
    private static Context appContext;

    private static void keep(Context context) {
        // Keeps the application context, so a passed activity is not held statically.
        appContext = context.getApplicationContext();
    }

    public static boolean isDebuggable() {
        // False until some method taking a Context has run, since appContext is null before that.
        return appContext != null && (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Returns -1 when the package is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        keep(context);
        try {
            // Any package may be asked, not only the host app.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static String getVersion(Context context) {
        keep(context);
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * True when a process of the remote service app runs.
     */
    public static boolean isRemoteRunning() {
        if (appContext == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        // A null process list gives false, as does finding no match.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            // The name is decoded on every call and compared exactly with each process name.
            String remote = StringDecoder.decode("BAcCShMQAwQESwMDHwgQHhwF", "ghodeyuk*8");
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (remote.equals(process.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An empty value gives the default.
     */
    public static boolean parseBoolean(String value, boolean defaultValue) {
        // Any non-empty text other than "true" (in any case) gives false, not the default. For
        // example, "yes" gives false.
        return TextUtils.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value);
    }
}
