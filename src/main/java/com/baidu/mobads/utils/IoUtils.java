package com.baidu.mobads.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the SDK.
 */
public class IoUtils {

    public void copyFileFromAssetsTo(Context context, String assetName, String path) throws IOException {
        // The asset stream is closed by copyFileInputStream, also when the copy fails.
        copyFileInputStream(context.getAssets().open(assetName), path);
    }

    /**
     * Writes the stream to the file and closes both.
     */
    public void copyFileInputStream(InputStream in, String path) throws IOException {
        OutputStream out = null;
        try {
            // An existing file at this path is overwritten.
            out = new FileOutputStream(path);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 only at the end; a count of 0 writes nothing and the loop goes on.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * The folder the SDK keeps the ads' resources in, with a trailing separator.
     */
    public String getStoreagePath(Context context) {
        // The app's internal cache folder; the system may delete its files when space runs low.
        return context.getCacheDir().getAbsolutePath() + File.separator;
    }

    public boolean renameFile(String from, String to) {
        // Returns false instead of throwing when the rename fails.
        return new File(from).renameTo(new File(to));
    }
}
