package com.qq.e.ads.cfg;

/**
 * Where a clicked ad opens its page; value() is what the plugin receives.
 */
public enum BrowserType {
    Default;

    public int value() {
        // The value is the ordinal. Reordering or inserting constants changes the number the
        // plugin receives.
        return ordinal();
    }
}
