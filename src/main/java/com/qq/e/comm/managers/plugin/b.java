package com.qq.e.comm.managers.plugin;

/**
 * The ad plugin could not be loaded.
 */
public class b extends Exception {
    public b(Throwable cause) {
        super(cause);
    }
}
