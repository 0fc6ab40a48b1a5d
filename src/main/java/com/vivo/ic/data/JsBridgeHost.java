package com.vivo.ic.data;

import android.os.IBinder;

/**
 * The view that shows the page; a WebView already has the first three.
 */
public interface JsBridgeHost {
	boolean post(Runnable action);

	void loadUrl(String url);

	IBinder getWindowToken();

	/**
	 * Unlike the first three, a WebView does not provide this one.
	 */
	void setRefreshEnabled(boolean enabled);
}
