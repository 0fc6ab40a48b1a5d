package com.baidu.mobads.interfaces;

import android.webkit.WebView;

/**
 * An ad container that renders into the publisher's own WebView.
 */
public interface IXHybridAdRenderer {
    void setCustomerWebView(WebView webView);

    /**
     * Lets the container handle a URL in the publisher's WebView; true means it was handled there.
     */
    boolean shouldOverrideUrlLoading(WebView webView, String url);
}
