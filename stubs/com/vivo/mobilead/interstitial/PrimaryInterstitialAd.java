// Stand-in for the ad network's primary ad (outside code): its content comes from the ad network,
// which is not here, so it only holds what it is given.
package com.vivo.mobilead.interstitial;

import android.app.Activity;

import com.vivo.mobilead.listener.IAdListener;

public class PrimaryInterstitialAd extends InterstitialAd {

    public PrimaryInterstitialAd(Activity activity, String posId, IAdListener listener) {
        super(activity, posId, listener);
    }
}
