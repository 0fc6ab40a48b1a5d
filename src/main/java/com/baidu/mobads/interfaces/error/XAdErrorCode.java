/*
 * The SDK's error codes, each pairing a number with a text: 1 for a bad request parameter, 2 for a
 * failed load, 3 for a timeout.
 */
package com.baidu.mobads.interfaces.error;

/**
 * The SDK's error codes with their texts.
 */
public enum XAdErrorCode {
    REQUEST_PARAM_ERROR(1, "request parameter error"),
    LOAD_AD_FAILED(2, "load ad failed"),
    REQUEST_TIMEOUT(3, "request timeout");

    private final int code;
    private final String message;

    XAdErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
