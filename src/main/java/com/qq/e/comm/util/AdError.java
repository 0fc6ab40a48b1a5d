package com.qq.e.comm.util;

/**
 * A public error code and its message, as the ad listeners receive them.
 */
public class AdError {
    /**
     * Both fields are fixed at construction. Nothing checks errorMsg, so it may be null.
     */
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
