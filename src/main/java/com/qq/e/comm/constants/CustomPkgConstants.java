package com.qq.e.comm.constants;

/**
 * Names that an app repackaging the SDK may change: the activity and service the SDK needs in the
 * manifest, and the plugin shipped in the assets.
 */
public final class CustomPkgConstants {
    private static final String AD_ACTIVITY = "com.qq.e.ads.ADActivity";
    private static final String DOWNLOAD_SERVICE = "com.qq.e.comm.DownloadService";
    private static final String ASSET_PLUGIN_DIR = "qq_e_plugin";
    private static final String ASSET_PLUGIN_NAME = "plugin.jar";
    /** Empty: the shipped plugin is stored as it is. */
    private static final String ASSET_PLUGIN_XOR_KEY = "";

    private CustomPkgConstants() {}

    public static String getADActivityName() {
        return AD_ACTIVITY;
    }

    public static String getDownLoadServiceName() {
        return DOWNLOAD_SERVICE;
    }

    public static String getAssetPluginDir() {
        return ASSET_PLUGIN_DIR;
    }

    public static String getAssetPluginName() {
        return ASSET_PLUGIN_NAME;
    }

    public static String getAssetPluginXorKey() {
        return ASSET_PLUGIN_XOR_KEY;
    }
}
