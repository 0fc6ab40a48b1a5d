package com.vivo.mobilead.banner;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.listener.IAdListener;

/**
 * The ad returned when a position cannot be served, with the reason and its code.
 */
public class FailedBannerAd extends BannerAd {

    private final AdError error;

    /**
     * The message comes before the code here, the reverse of AdError's order.
     */
    public FailedBannerAd(Activity activity, String posId, IAdListener listener, String errorMsg, int errorCode) {
        super(activity, posId, listener);
        this.error = new AdError(errorCode, errorMsg);
    }

    public AdError getError() {
        return error;
    }
}
