package com.qq.e.comm.constants;

/**
 * Names that an app repackaging the SDK may change: the activity and service the SDK needs in the
 * manifest, and the plugin shipped in the assets.
 */
public final class CustomPkgConstants {
    private CustomPkgConstants() {}

    public static String getADActivityName() {
        // This must match the activity declared in the app's manifest.
        return "com.qq.e.ads.ADActivity";
    }

    public static String getDownLoadServiceName() {
        return "com.qq.e.comm.DownloadService";
    }

    /**
     * The shipped plugin lies in the assets at qq_e_plugin/plugin.jar.
     */
    public static String getAssetPluginDir() {
        return "qq_e_plugin";
    }

    public static String getAssetPluginName() {
        return "plugin.jar";
    }

    /** Empty: the shipped plugin is stored as it is. */
    public static String getAssetPluginXorKey() {
        return "";
    }
}
