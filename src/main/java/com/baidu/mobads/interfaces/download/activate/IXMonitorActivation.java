/*
 * Watches apps downloaded from ads, handed in as IXAppInfo, for their activation; the container
 * factory provides it.
 */
package com.baidu.mobads.interfaces.download.activate;

public interface IXMonitorActivation {
    void addAppInfoForMonitor(IXAppInfo appInfo);

    void startMonitor();
}
