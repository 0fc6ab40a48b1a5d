package com.vivo.ic.data;

import android.webkit.WebView;

/**
 * Page events of the H5 container, from WebClient and ChromeClient.
 */
public interface PageListener {
	/**
	 * progress is the WebView's load progress, from 0 to 100.
	 */
	void onProgressChanged(int progress);

	void onTitleReceived(String title);

	void onPageStarted(String url);

	void onPageFinished(String url);

	/**
	 * url is the page that failed to load.
	 */
	void onPageError(String url);

	// true when the listener takes the URL and the WebView must not load it
	boolean interceptUrl(String url);

	// true when the listener has loaded the URL itself
	boolean handleUrlLoading(WebView view, String url);
}
