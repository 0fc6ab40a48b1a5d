package com.qq.e.comm.managers.plugin;

import android.content.Context;

import java.io.File;

/**
 * Where the installed ad plugin and its info file (version and signature) lie.
 */
final class PluginPaths {
    private static final String DIR = "qq_e_plugin";

    private PluginPaths() {}

    static File getPluginFile(Context context) {
        // getDir creates the private directory when it is missing. The plugin and its info file
        // share this directory.
        return new File(context.getDir(DIR, Context.MODE_PRIVATE), "plugin.jar");
    }

    static File getPluginInfoFile(Context context) {
        return new File(context.getDir(DIR, Context.MODE_PRIVATE), "plugin.info");
    }
}
