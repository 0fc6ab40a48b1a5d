package com.qq.e.ads.cfg;

/**
 * Where a clicked ad opens its page; value() is what the plugin receives.
 */
public enum BrowserType {
    Default(0), Inner(1), Sys(2);

    private final int value;

    BrowserType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
