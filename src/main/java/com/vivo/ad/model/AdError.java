package com.vivo.ad.model;

/**
 * Why an ad request failed: a code and a message.
 */
public class AdError {

    private final int code;
    private final String msg;

    /**
     * Nothing checks msg, so it may be null.
     */
    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
