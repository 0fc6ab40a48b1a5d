// Stand-in for the obfuscator's runtime (outside code): it decodes nothing and hands back its argument.
package com.ims.snow;

public final class u799 {

    public static String ֏(String value, String key) {
        return value;
    }
}
