package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;

/**
 * The ad returned when a position cannot be served, with the reason and its code.
 */
public class FailedNativeAd extends NativeAd {

    private final AdError error;

    /**
     * The message comes before the code here, the reverse of AdError's order.
     */
    public FailedNativeAd(Activity activity, String posId, NativeAdListener listener, String errorMsg, int errorCode) {
        super(activity, posId, listener);
        this.error = new AdError(errorCode, errorMsg);
    }

    public AdError getError() {
        return error;
    }
}
