package com.baidu.mobads.production.f;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * What the publisher does with an interstitial slot: load it, ask if it is ready, show it.
 */
public interface Interstitial {
	void loadAd(int width, int height);

	void showAd(Activity activity);

	void showAd(Activity activity, RelativeLayout layout);

	/**
	 * OverlayInterstitialSlot only logs a warning when showAd is called before this is true.
	 */
	boolean isAdReady();

	void loadAd();
}
