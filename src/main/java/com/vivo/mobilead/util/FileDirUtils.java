package com.vivo.mobilead.util;

import java.io.File;

/**
 * The directories that downloads use, the same as CacheDirUtil's: files are written to the temp
 * dir and moved into the cache dir.
 */
public class FileDirUtils {

    public static File getTempDir() {
        // Only a File is built here. Nothing creates the dir.
        return new File(CacheDirUtil.getCleanupDir());
    }

    public static File getCacheDir() {
        return new File(CacheDirUtil.getCacheDir());
    }
}
