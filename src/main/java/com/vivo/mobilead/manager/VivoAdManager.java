package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.vivo.ic.BaseLib;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;

/**
 * Entry of the ad SDK: the host hands in its context and its app id once at start; from then on
 * one receiver retries the pending work when the network comes back.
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
        // BaseLib must hold the context before any manager that reads it is created.
        BaseLib.init(context);
        this.appId = appId;
        // Each call registers one more receiver. A null context fails here, after BaseLib has
        // already been cleared.
        context.getApplicationContext().registerReceiver(new NetworkChangeReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public String getVivoAppID() {
        return appId;
    }
}
