/*
 * Process-wide singleton that builds each utility once, eagerly, when the class loads, and hands
 * the same instance to every caller, so any state inside one of them is shared. The error
 * formatter gets this facade's own logger, so both write through one object. The downloader
 * manager is the exception: it is not held here but fetched on each call from its own getInstance
 * with the given context.
 */
package com.baidu.mobads.utils;

import android.content.Context;

import com.baidu.mobads.errormsg.ErrorMessageFormatter;
import com.baidu.mobads.interfaces.error.IXAdErrorCode;
import com.baidu.mobads.interfaces.utils.IXAdActivityUtils;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.interfaces.utils.IXAdSystemUtils;
import com.baidu.mobads.interfaces.utils.IXAdURIUitls;
import com.baidu.mobads.openad.download.AdsApkDownloaderManager;

/**
 * Hands out the SDK's utilities, one instance of each.
 */
public class XAdSDKFoundationFacade {
    /**
     * Built when the class loads; as a static final field it is visible to every thread without
     * locking.
     */
    private static final XAdSDKFoundationFacade instance = new XAdSDKFoundationFacade();

    private final IXAdLogger adLogger = new XAdLogger();
    private final CommonUtils commonUtils = new CommonUtils();
    private final IXAdActivityUtils activityUtils = new ActivityUtils();
    private final m packageUtils = new m();
    private final IXAdURIUitls uriUtils = new URIUtils();
    private final IXAdSystemUtils systemUtils = new SystemUtils();
    private final IoUtils ioUtils = new IoUtils();
    /**
     * Field initializers run in declaration order, so adLogger is already set when it is passed
     * here; placing this line above it would pass null.
     */
    private final IXAdErrorCode errorCode = new ErrorMessageFormatter(adLogger);
    private final g adConstants = new g();

    public static XAdSDKFoundationFacade getInstance() {
        return instance;
    }

    public IXAdLogger getAdLogger() {
        return adLogger;
    }

    public CommonUtils getCommonUtils() {
        return commonUtils;
    }

    public IXAdActivityUtils getActivityUtils() {
        return activityUtils;
    }

    public m getPackageUtils() {
        return packageUtils;
    }

    public IXAdURIUitls getURIUitls() {
        return uriUtils;
    }

    public IXAdSystemUtils getSystemUtils() {
        return systemUtils;
    }

    public IoUtils getIoUtils() {
        return ioUtils;
    }

    public AdsApkDownloaderManager getDownloaderManager(Context context) {
        return AdsApkDownloaderManager.getInstance(context);
    }

    public IXAdErrorCode getErrorCode() {
        return errorCode;
    }

    public g getAdConstants() {
        return adConstants;
    }
}
