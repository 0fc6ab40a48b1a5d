/*
 * Hashes a string with the digest algorithm named by a decoded string and returns the digest as
 * lowercase hexadecimal, two characters per byte.
 */
package com.vivo.mobilead.error;

import com.ims.snow.StringDecoder;

import java.security.MessageDigest;

public class Md5Util {

    public static final String md5(String excludeSign) {
        try {
            char hexDigits[]={'0','1','2','3','4','5','6','7','8','9',
                    'A','B','C','D','E','F'};
            try {
                // getBytes uses the platform default charset, so non-ASCII input can hash
                // differently under different default charsets.
                byte[] btInput = excludeSign.getBytes();
                MessageDigest mdInst = MessageDigest.getInstance(StringDecoder.decode("Kixa", "ghodeyuk*8"));
                mdInst.update(btInput);
                byte[] md = mdInst.digest();
                int j = md.length;
                char str[] = new char[j*2];
                int k = 0;
                for (int i = 0; i < j; i++) {
                    byte byte0 = md[i];
                    // The byte is sign-extended to int, but masking with 0xf keeps one nibble:
                    // byte -1 gives 15 for both nibbles, so F and F, lowercased later to ff.
                    str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                    str[k++] = hexDigits[byte0 & 0xf];
                }
                return new String(str).toLowerCase();
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable t) {
            // Any exception, including a checked one from getInstance, is rethrown unchanged.
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
