package com.vivo.mobilead.error;

/**
 * Failure of an ad request, with its error code (101 network, 102 charset or file, 103 no JSON,
 * 104 bad JSON, or the server's own code). Unchecked, so it passes through HttpRequest.execute.
 */
public class AdException extends RuntimeException {

    private final int errorCode;
    private final String errorMsg;

    public AdException(int errorCode) {
        // With no message, both getMessage and getErrorMsg return null.
        this(errorCode, null);
    }

    public AdException(int errorCode, String errorMsg) {
        // The message also becomes the exception's own message, so stack traces show it.
        super(errorMsg);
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
