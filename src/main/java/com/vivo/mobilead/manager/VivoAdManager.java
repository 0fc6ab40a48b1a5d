package com.vivo.mobilead.manager;

import android.content.Context;

import com.vivo.ic.BaseLib;

/**
 * Entry of the ad SDK: the host hands in its context and its app id once at start.
 */
public class VivoAdManager {

    private static VivoAdManager instance;
    private String appId;

    public static synchronized VivoAdManager getInstance() {
        if (instance == null) {
            instance = new VivoAdManager();
        }
        return instance;
    }

    public void init(Context context, String appId) {
        BaseLib.init(context);
        this.appId = appId;
    }

    public String getVivoAppID() {
        return appId;
    }
}
