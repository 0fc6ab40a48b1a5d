package com.vivo.mobilead.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.vivo.ad.splash.SplashADListener;

/**
 * A splash ad of one position, shown in the given container within the timeout in ms.
 */
public abstract class SplashAd {

    protected final Activity activity;
    protected final ViewGroup container;
    protected final String posId;
    protected final SplashADListener listener;
    /**
     * In milliseconds. It is kept as given, so 0 or a negative value is not rejected here.
     */
    protected final int timeout;

    public SplashAd(Activity activity, ViewGroup container, String posId, SplashADListener listener, int timeout) {
        this.activity = activity;
        this.container = container;
        this.posId = posId;
        this.listener = listener;
        this.timeout = timeout;
    }
}
