package com.baidu.mobads.utils;

import android.content.Context;

import java.io.File;

public class AppUtils {

    /**
     * The folder the SDK downloads apps to, with a trailing separator.
     */
    public static String getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // External storage may be unavailable, and then the internal files folder is used.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The folder is only named here, not created.
        return dir.getAbsolutePath() + "/downloads/";
    }

    /**
     * A file that exists and is not empty.
     */
    public static boolean isValidFile(File file) {
        // A directory or a zero-length file both count as not valid.
        return file != null && file.isFile() && file.length() > 0;
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }
}
