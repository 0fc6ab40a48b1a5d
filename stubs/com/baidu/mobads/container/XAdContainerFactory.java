// Stand-in for the factory of the remote ad container (outside code: the real one comes in a
// downloaded jar that the loader cannot run here). It makes the containers, the app records and
// an activation monitor that does nothing.
package com.baidu.mobads.container;

import android.content.Context;

import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdContainerContext;
import com.baidu.mobads.interfaces.IXAdContainerFactory;
import com.baidu.mobads.interfaces.download.activate.IXAppInfo;
import com.baidu.mobads.interfaces.download.activate.IXMonitorActivation;
import com.baidu.mobads.interfaces.utils.IXAdLogger;

public class XAdContainerFactory implements IXAdContainerFactory {
    public XAdContainerFactory(Context context) {
    }

    @Override
    public double getRemoteVersion() {
        return 1.0;
    }

    @Override
    public void setDebugMode(Boolean debug) {
    }

    @Override
    public void handleShakeVersion(double version, String extra) {
    }

    @Override
    public IXAdContainer createXAdContainer(IXAdContainerContext context) {
        return new XAdContainer(context);
    }

    @Override
    public IXAppInfo createAppInfo() {
        return new AppInfo();
    }

    @Override
    public IXMonitorActivation getXMonitorActivation(Context ctx, IXAdLogger logger) {
        return new IXMonitorActivation() {
            @Override
            public void addAppInfoForMonitor(IXAppInfo appInfo) {
            }

            @Override
            public void startMonitor() {
            }
        };
    }

    static class AppInfo implements IXAppInfo {
        String adId;

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getAdId() {
            return adId;
        }

        public void setQk(String qk) {
        }

        public void setProd(String prod) {
        }

        public void setPackageName(String packageName) {
        }

        public void setAppSize(long size) {
        }

        public void setClickTime(long time) {
        }

        public void setTooLarge(boolean tooLarge) {
        }
    }
}
