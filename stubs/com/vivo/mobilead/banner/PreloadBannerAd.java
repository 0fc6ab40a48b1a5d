// Stand-in for the ad network's preload ad (outside code): its content comes from the ad network,
// which is not here, so it only holds what it is given.
package com.vivo.mobilead.banner;

import android.app.Activity;

import com.vivo.mobilead.listener.IAdListener;

public class PreloadBannerAd extends BannerAd {

    public PreloadBannerAd(Activity activity, String posId, IAdListener listener) {
        super(activity, posId, listener);
    }
}
