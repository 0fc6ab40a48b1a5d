/*
 * Package operations used by ad downloads: checking whether an app is installed, opening it,
 * installing an APK from a path or a File, sending APO info, and reading the package name from an
 * APK file.
 */
package com.baidu.mobads.interfaces.utils;

import android.content.Context;

import java.io.File;

public interface IXAdPackageUtils {
    boolean isInstalled(Context context, String packageName);

    void openApp(Context context, String packageName);

    void installApk(Context context, String path);

    void installApk(Context context, File apkFile);

    boolean sendAPOInfo(Context context, String url, String packageName, int type, int actType, int flag);

    ApkInfo getLocalApkFileInfo(Context context, String path);

    /**
     * What an APK file says about itself.
     */
    class ApkInfo {
        public String packageName;
    }
}
