/*
 * Package helpers built on the PackageManager and intents: checking whether a package is
 * installed, launching it, opening the system installer for an APK file, reading an archive's
 * package name, and checking storage permission for downloads. sendAPOInfo combines a stats report
 * with the install check.
 */
package com.baidu.mobads.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.mobads.interfaces.utils.IXAdPackageUtils;
import com.baidu.mobads.stats.StatReporter;

import java.io.File;

/**
 * Package utilities: installed apps, launching them, installing APK files.
 */
public class m implements IXAdPackageUtils {
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * Whether the app may download an ad's app: it may write to external storage.
     */
    public static boolean b(Context context) {
        // checkCallingOrSelfPermission also counts the app's own grant, so this is true when the
        // app itself holds the permission.
        return context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean isInstalled(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for an unknown package; catching every
        // Exception turns that and any other failure into false.
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets a non-activity context, such as the application, start the activity. A
            // package without a launcher entry gives a null intent, and then nothing happens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void installApk(Context context, String path) {
        installApk(context, new File(path));
    }

    @Override
    public void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uri.fromFile gives a file URI; startActivity throws if no activity handles the intent.
        intent.setDataAndType(Uri.fromFile(apkFile), APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Reports that the app of an APO ad is installed; the ad's page opens only if the app is
     * there to show it.
     */
    @Override
    public boolean sendAPOInfo(Context context, String url, String packageName, int type, int actType, int flag) {
        // The extra value joins package, action type and flag with commas: package "p", actType 2
        // and flag 1 give "p,2,1". The report is sent first, whatever the install check then
        // returns.
        StatReporter.getInstance().reportWithParams(url, String.valueOf(type), packageName + "," + actType + "," + flag);
        return isInstalled(context, packageName);
    }

    @Override
    public ApkInfo getLocalApkFileInfo(Context context, String path) {
        // Reads the archive without installing it; an unreadable or non-APK file gives null, which
        // is passed on, so callers must check.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (info == null) {
            return null;
        }
        ApkInfo apkInfo = new ApkInfo();
        apkInfo.packageName = info.packageName;
        return apkInfo;
    }
}
