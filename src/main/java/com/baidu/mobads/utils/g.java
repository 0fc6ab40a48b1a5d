package com.baidu.mobads.utils;

import android.app.Application;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.utils.IXAdConstants;
import com.baidu.mobads.stats.StatReporter;

/**
 * The SDK's constants.
 */
public class g implements IXAdConstants, IXAdConstants4PDK {
    private static final int ACT_TYPE_DOWNLOAD = 2;

    @Override
    public int getActTypeDownload() {
        return ACT_TYPE_DOWNLOAD;
    }

    @Override
    public String getAppSid() {
        // The same static value that CommonUtils.getAppId returns.
        return StatReporter.appId;
    }

    @Override
    public String getAppPackageNameOfPublisher() {
        // the app's main process is named after its package
        return Application.getProcessName();
    }

    /** the action types a slot can handle: none, a landing page, a download, an app page (APO) */
    public String getSupportedActionType4RequestingNone() {
        return "none";
    }

    public String getSupportedActionType4RequestingLandingPage() {
        return "landingPage";
    }

    public String getSupportedActionType4RequestingDownload() {
        return "download";
    }

    /**
     * Returns the app page action type.
     */
    public String a() {
        return "appPage";
    }

    public String getAdCreativeTypeImage() {
        return "image";
    }

    /** the keys of a feeds tracker's parameters */
    public String feedsTrackerParameterKeyProgress() {
        return "progress";
    }

    public String feedsTrackerParameterKeyList() {
        // The list key is "urls".
        return "urls";
    }
}
