package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.nativead.NativeAdListener;

/**
 * An ad of one position, with the listener that the game handed in.
 */
public abstract class NativeAd {

    protected final Activity activity;
    protected final String posId;
    protected final NativeAdListener listener;

    /**
     * The fields are final and set once. Nothing is checked for null.
     */
    public NativeAd(Activity activity, String posId, NativeAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }
}
