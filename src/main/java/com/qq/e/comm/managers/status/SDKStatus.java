/*
 * Reports the SDK's version, a fixed string held in one constant.
 */
package com.qq.e.comm.managers.status;

public final class SDKStatus {
    private static final String SDK_VERSION = "1.0";

    private SDKStatus() {}

    public static String getSDKVersion() {
        return SDK_VERSION;
    }
}
