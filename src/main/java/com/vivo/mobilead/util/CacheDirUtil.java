package com.vivo.mobilead.util;

import com.vivo.ic.BaseLib;

import java.io.File;

/**
 * Directories of the ad material under the application's cache dir: the cache itself, and a
 * separate temp dir for downloads in progress, which is cleaned up as a whole.
 */
public class CacheDirUtil {

    private static final String CACHE_DIR = "ad_material";
    private static final String CLEANUP_DIR = "ad_material_tmp";

    /**
     * Creates the cache dir.
     */
    public static void init() {
        // mkdirs also creates missing parents. It returns false when the dir already exists, so
        // its result is not checked.
        new File(getCacheDir()).mkdirs();
    }

    public static String getCacheDir() {
        return new File(BaseLib.getContext().getCacheDir(), CACHE_DIR).getAbsolutePath();
    }

    public static String getCleanupDir() {
        return new File(BaseLib.getContext().getCacheDir(), CLEANUP_DIR).getAbsolutePath();
    }

    /**
     * Deletes a file, or a directory with all it holds. True when nothing is left.
     */
    public static boolean deleteFile(File file) {
        // listFiles gives null for a plain file or an unreadable dir, so such a file goes straight
        // to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // A file that is already gone counts as deleted, so a second call still returns true.
        return file.delete() || !file.exists();
    }
}
