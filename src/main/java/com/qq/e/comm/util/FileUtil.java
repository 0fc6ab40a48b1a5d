/*
 * Small file helpers: moving a file over an existing one, closing without throwing, and copying a
 * stream into a file.
 */
package com.qq.e.comm.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtil {

    private FileUtil() {}

    /**
     * Moves src to dst, replacing a dst that is already there.
     */
    public static boolean renameTo(File src, File dst) {
        if (src == null || dst == null || !src.exists()) {
            return false;
        }
        // A dst that cannot be deleted fails the move and leaves src in place.
        if (dst.exists() && !dst.delete()) {
            return false;
        }
        return src.renameTo(dst);
    }

    public static void tryClose(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            GDTLogger.w("close failed", e);
        }
    }

    /**
     * Writes the whole stream into the file and closes the stream.
     */
    public static boolean copyTo(InputStream is, File file) {
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            byte[] buff = new byte[1024];
            int len;
            // A read of 0 or -1 ends the loop; the stream is copied in 1024-byte chunks.
            while ((len = is.read(buff)) > 0) {
                os.write(buff, 0, len);
            }
            return true;
        } catch (IOException e) {
            GDTLogger.e("copy to " + file + " failed", e);
            return false;
        } finally {
            // Both streams are closed whether the copy worked or not; a failed close is only
            // logged and does not change the result.
            tryClose(is);
            tryClose(os);
        }
    }
}
