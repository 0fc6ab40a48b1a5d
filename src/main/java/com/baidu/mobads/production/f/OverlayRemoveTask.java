/*
 * Undoes showAd on the UI thread: it clears the showing flag, empties the ad view and detaches D
 * from its Activity's decor view, logging any failure.
 */
package com.baidu.mobads.production.f;

import android.view.ViewGroup;

import com.ims.snow.StringDecoder;

class OverlayRemoveTask implements Runnable
{

	final OverlayInterstitialSlot a;

	OverlayRemoveTask(OverlayInterstitialSlot interstitialAd)
	{

		a = interstitialAd;
	}

	@Override
	public void run()
	{
		a.x.d(StringDecoder.decode(""));
		a.B = false;

		try {
			a.e.removeAllViews();
			ViewGroup dv2 = a.b(a.D.getContext());
			a.D.removeAllViews();
			dv2.removeView(a.D);
		} catch (Exception e) {
			a.x.d(StringDecoder.decode(""), e);
		}
	}
}
