// Stand-in for the obfuscator's runtime (outside code): it decodes nothing and hands back its argument.
package com.ims.snow;

public final class StringCipher {

    public static String decode(String value, String key) {
        return value;
    }
}
