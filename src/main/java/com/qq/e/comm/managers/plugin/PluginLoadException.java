package com.qq.e.comm.managers.plugin;

/**
 * The ad plugin could not be loaded.
 */
public class PluginLoadException extends Exception {
    /**
     * The cause is whatever creating the factory threw, including Errors.
     */
    public PluginLoadException(Throwable cause) {
        super(cause);
    }
}
