package com.vivo.mobilead.banner;

import android.app.Activity;

import com.vivo.mobilead.listener.IAdListener;

/**
 * An ad of one position, with the listener that the game handed in.
 */
public abstract class BannerAd {

    protected final Activity activity;
    protected final String posId;
    protected final IAdListener listener;

    /**
     * Nothing is checked, so a null posId or listener is kept as given.
     */
    public BannerAd(Activity activity, String posId, IAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }
}
