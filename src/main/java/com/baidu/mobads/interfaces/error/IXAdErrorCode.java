/*
 * Builds and prints error messages, either from an XAdErrorCode or from a raw code and message,
 * each with a detail text.
 */
package com.baidu.mobads.interfaces.error;

import java.util.Map;

public interface IXAdErrorCode {
    String genCompleteErrorMessage(XAdErrorCode errCode, String detail);

    String getMessage(Map<String, Object> params);

    void printErrorMessage(XAdErrorCode errCode, String detail);

    void printErrorMessage(String code, String msg, String detail);
}
