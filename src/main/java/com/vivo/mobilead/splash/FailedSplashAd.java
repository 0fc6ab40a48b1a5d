package com.vivo.mobilead.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashADListener;

/**
 * The splash ad returned when a position cannot be served, with the reason and its code.
 */
public class FailedSplashAd extends SplashAd {

    private final AdError error;

    /**
     * The message comes before the code here, the reverse of AdError's order. The timeout and
     * container pass on to SplashAd.
     */
    public FailedSplashAd(Activity activity, ViewGroup container, String posId, SplashADListener listener, int timeout,
                          String errorMsg, int errorCode) {
        super(activity, container, posId, listener, timeout);
        this.error = new AdError(errorCode, errorMsg);
    }

    public AdError getError() {
        return error;
    }
}
