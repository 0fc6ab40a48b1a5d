package com.baidu.mobads.production.interstitial2;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * What the publisher does with an interstitial slot: load it, ask if it is ready, show it.
 */
public interface InterstitialListener {
    /**
     * Starts the load; isAdReady reports when the ad can be shown.
     */
    void loadAd(int width, int height);

    void onActivityAttached(Activity activity);

    boolean isAdReady();

    void showAd(Activity activity, RelativeLayout layout);
}
