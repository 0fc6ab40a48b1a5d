// Stand-in for the ad network's secondary ad (outside code): its content comes from the ad network,
// which is not here, so it only holds what it is given.
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.nativead.NativeAdListener;

public class SecondaryNativeAd extends NativeAd {

    public SecondaryNativeAd(Activity activity, String posId, NativeAdListener listener) {
        super(activity, posId, listener);
    }
}
