// Stand-in for the ad network's secondary splash ad (outside code): its content comes from the ad
// network, which is not here, so it only holds what it is given.
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.vivo.ad.splash.SplashADListener;

public class SecondarySplashAd extends SplashAd {

    public SecondarySplashAd(Activity activity, ViewGroup container, String posId, SplashADListener listener, int timeout) {
        super(activity, container, posId, listener, timeout);
    }
}
