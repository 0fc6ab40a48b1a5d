package com.baidu.mobads.production.f;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * What the publisher does with an interstitial slot: load it, ask if it is ready, show it.
 */
public interface Interstitial {
	void a(int width, int height);

	void a(Activity activity);

	void a(Activity activity, RelativeLayout layout);

	boolean v();

	void q();
}
