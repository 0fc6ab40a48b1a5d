// Stand-in for the obfuscator's runtime (outside code): it decodes nothing and hands back its argument.
package com.ims.snow;

public final class u796 {

    public static String ֏(String value) {
        return value;
    }
}
