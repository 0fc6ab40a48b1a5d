package com.baidu.mobads.g;

/**
 * The fields of the last feeds ad checked for availability, joined into one text.
 */
public class q {
    /**
     * Static, and overwritten by each check; null until the first one.
     */
    public static String a;
}
