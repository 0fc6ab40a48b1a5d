/*
 * Turns an error code, message and detail into one text line and writes it to the injected logger
 * at error level, and also pulls an error text out of a parameter map. Every code-based call ends
 * in formatMessage, which is where the output layout lives.
 */
package com.baidu.mobads.errormsg;

import android.text.TextUtils;

import com.baidu.mobads.interfaces.error.IXAdErrorCode;
import com.baidu.mobads.interfaces.error.XAdErrorCode;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.ims.snow.u796;

import java.util.Map;

public class ErrorMessageFormatter implements IXAdErrorCode {

    protected final IXAdLogger logger;

    public ErrorMessageFormatter(IXAdLogger logger) {
        this.logger = logger;
    }

    /**
     * Each part is appended only when non-empty, and TextUtils.isEmpty treats null as empty, so
     * three null or empty inputs give an empty string; each kept part is framed by its own encoded
     * prefix and a shared encoded suffix.
     */
    public String formatMessage(String code, String msg, String detail) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(code)) {
            sb.append(u796.֏("IhodCxc6Gg9PAkcz"));
            sb.append(code);
            sb.append(u796.֏("OlM="));
        }
        if (!TextUtils.isEmpty(msg)) {
            sb.append(u796.֏("IhodCxc9EBhJAkcz"));
            sb.append(msg);
            sb.append(u796.֏("OlM="));
        }
        if (!TextUtils.isEmpty(detail)) {
            sb.append(u796.֏("Ry0XEBcYT0tx"));
            sb.append(detail);
            sb.append(u796.֏("OlM="));
        }
        return sb.toString();
    }

    @Override
    public String genCompleteErrorMessage(XAdErrorCode errCode, String detail) {
        // A null code yields the empty string instead of a line holding only the detail.
        if (errCode == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(errCode.getCode());
        String code = sb.toString();
        String msg = errCode.getMessage();
        return formatMessage(code, msg, detail);
    }

    @Override
    public String getMessage(Map<String, Object> params) {
        String errorMsg = "";
        try {
            if (params != null) {
                if (params.containsKey(u796.֏("ChsI"))) {
                    // The first key wins when both are present; the text is built by the facade's
                    // error-code object rather than this instance, and a value of another type
                    // throws a ClassCastException that the catch turns into an empty result.
                    XAdErrorCode errCode = (XAdErrorCode) params.get(u796.֏("ChsI"));
                    errorMsg = XAdSDKFoundationFacade.getInstance().getErrorCode().
                            genCompleteErrorMessage(errCode, "");
                } else if (params.containsKey(u796.֏("AhodCxcmGA5ZSwYPCg=="))) {
                    errorMsg = (String) params.get(u796.֏("AhodCxcmGA5ZSwYPCg=="));
                }
            }
        } catch (Exception e) {
            errorMsg = "";
            e.printStackTrace();
        }

        // Keeps the result non-null even when the map holds null under the text key.
        return errorMsg == null ? "" : errorMsg;
    }

    @Override
    public void printErrorMessage(XAdErrorCode errCode, String detail) {
        logger.e(genCompleteErrorMessage(errCode, detail));
    }

    @Override
    public void printErrorMessage(String code, String msg, String detail) {
        logger.e(formatMessage(code, msg, detail));
    }

}
