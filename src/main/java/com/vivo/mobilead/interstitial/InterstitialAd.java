package com.vivo.mobilead.interstitial;

import android.app.Activity;

import com.vivo.mobilead.listener.IAdListener;

/**
 * An ad of one position, with the listener that the game handed in.
 */
public abstract class InterstitialAd {

    protected final Activity activity;
    protected final String posId;
    protected final IAdListener listener;

    /**
     * The fields are final and set once. Nothing is checked for null.
     */
    public InterstitialAd(Activity activity, String posId, IAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }
}
