package com.qq.e.comm.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StringUtil {

    private StringUtil() {}

    public static boolean isEmpty(String s) {
        // Whitespace is not empty: " " gives false.
        return s == null || s.length() == 0;
    }

    /**
     * The number in s, or def when s is not a whole number.
     */
    public static int parseInteger(String s, int def) {
        try {
            // A null s also gives def, because parseInt throws NumberFormatException for it.
            // "12a", "3.5" and " 7" give def as well.
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * The whole file as UTF-8 text.
     */
    public static String readAll(File file) throws IOException {
        // The stream opened here is closed by the other readAll.
        return readAll(new FileInputStream(file));
    }

    /**
     * The rest of the stream as UTF-8 text; the stream is closed.
     */
    public static String readAll(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int len;
            // The loop stops at the first read of 0 or -1.
            while ((len = is.read(buff)) > 0) {
                out.write(buff, 0, len);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            FileUtil.tryClose(is);
        }
    }

    /**
     * Replaces the file's content with s in UTF-8.
     */
    public static void writeTo(String s, File file) throws IOException {
        // Opening the stream empties the file before the write, so a failed write leaves it empty
        // or partial. Close errors are only logged.
        OutputStream os = new FileOutputStream(file);
        try {
            os.write(s.getBytes("UTF-8"));
        } finally {
            FileUtil.tryClose(os);
        }
    }
}
