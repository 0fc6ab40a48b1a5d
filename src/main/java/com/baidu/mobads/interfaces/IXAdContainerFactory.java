package com.baidu.mobads.interfaces;

import android.content.Context;

import com.baidu.mobads.interfaces.download.activate.IXAppInfo;
import com.baidu.mobads.interfaces.download.activate.IXMonitorActivation;
import com.baidu.mobads.interfaces.utils.IXAdLogger;

/**
 * The factory of the remote ad container; the downloaded container jar implements it.
 */
public interface IXAdContainerFactory {
    /**
     * The loaded jar's version as a number, so versions compare by value.
     */
    double getRemoteVersion();

    void setDebugMode(Boolean debug);

    void handleShakeVersion(double version, String extra);

    IXAppInfo createAppInfo();

    IXMonitorActivation getXMonitorActivation(Context context, IXAdLogger logger);

    /**
     * A container for the ad of a slot; the slot is the container's context.
     */
    IXAdContainer createXAdContainer(IXAdContainerContext context);
}
