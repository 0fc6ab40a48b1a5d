// Stand-in for the factory of the remote ad container (outside code: the real one comes in a
// downloaded jar that the loader cannot run here). It makes the app records and the activation
// monitor; the monitor keeps the apps it is given and reports each one installed when it checks.
package com.baidu.mobads.container;

import android.content.Context;

import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdContainerContext;
import com.baidu.mobads.interfaces.IXAdContainerFactory;
import com.baidu.mobads.interfaces.download.activate.IXAppInfo;
import com.baidu.mobads.interfaces.download.activate.IXMonitorActivation;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.stats.StatReporter;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;

import java.util.ArrayList;
import java.util.List;

public class XAdContainerFactory implements IXAdContainerFactory {
    private final List<IXAppInfo> monitored = new ArrayList<IXAppInfo>();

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
    public IXMonitorActivation getXMonitorActivation(final Context ctx, final IXAdLogger logger) {
        return new IXMonitorActivation() {
            @Override
            public void addAppInfoForMonitor(IXAppInfo appInfo) {
                synchronized (monitored) {
                    monitored.add(appInfo);
                }
            }

            @Override
            public void startMonitor() {
                synchronized (monitored) {
                    for (IXAppInfo app : new ArrayList<IXAppInfo>(monitored)) {
                        String pkg = ((AppInfo) app).packageName;
                        if (XAdSDKFoundationFacade.getInstance().getPackageUtils().isInstalled(ctx, pkg)) {
                            StatReporter.getInstance().reportAppInstall(ctx, app);
                            monitored.remove(app);
                        }
                    }
                }
            }
        };
    }

    static class AppInfo implements IXAppInfo {
        String adId;
        String qk;
        String prod;
        String packageName;
        long appSize;
        long clickTime;
        boolean tooLarge;

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getAdId() {
            return adId;
        }

        public void setQk(String qk) {
            this.qk = qk;
        }

        public void setProd(String prod) {
            this.prod = prod;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setAppSize(long size) {
            this.appSize = size;
        }

        public void setClickTime(long time) {
            this.clickTime = time;
        }

        public void setTooLarge(boolean tooLarge) {
            this.tooLarge = tooLarge;
        }
    }
}
