/*
 * Passes caught errors to the SDK's ad logger through one shared instance, made when the class
 * loads.
 */
package com.baidu.mobads.utils;

/**
 * Logs errors that the SDK catches.
 */
public class ErrorLogger {
    private static final ErrorLogger instance = new ErrorLogger();

    public static ErrorLogger getInstance() {
        return instance;
    }

    public void e(Throwable t) {
        XAdSDKFoundationFacade.getInstance().getAdLogger().e(t);
    }
}
