/*
 * SDK-wide values: the download action type, the app sid and the publisher's package name.
 */
package com.baidu.mobads.interfaces.utils;

public interface IXAdConstants {
    int getActTypeDownload();

    String getAppSid();

    String getAppPackageNameOfPublisher();
}
