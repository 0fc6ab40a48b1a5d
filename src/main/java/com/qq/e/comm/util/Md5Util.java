/*
 * Computes a file's MD5 by streaming it through MessageDigest and formats the 16-byte digest as 32
 * lowercase hex characters.
 */
package com.qq.e.comm.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class Md5Util {

    private Md5Util() {}

    /**
     * Lower-case hex, two digits a byte.
     */
    public static String byteArrayToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Splits each byte into high and low nibbles; masking with 0xf drops sign extension,
            // so byte 0xA3 (-93) gives 'a' then '3'.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /**
     * The MD5 of the file in hex, or null when it cannot be read.
     */
    public static String encode(File file) {
        InputStream is = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            is = new FileInputStream(file);
            byte[] buff = new byte[1024];
            int len;
            while ((len = is.read(buff)) > 0) {
                digest.update(buff, 0, len);
            }
            return byteArrayToHexString(digest.digest());
        } catch (Exception e) {
            GDTLogger.e("md5 of " + file + " failed", e);
            return null;
        } finally {
            // The stream is closed on every path; when getInstance throws, is is still null and
            // tryClose ignores it.
            FileUtil.tryClose(is);
        }
    }
}
