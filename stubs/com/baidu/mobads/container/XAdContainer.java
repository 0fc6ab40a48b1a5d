// Stand-in for the remote plugin's ad container (outside code: the real one comes in the
// downloaded container jar). It shows the primary ad's HTML in a WebView placed in the slot's
// layout or renders it into a publisher's WebView, and reports loaded, started and stopped to the
// slot that made it. The feeds trackers do nothing.
package com.baidu.mobads.container;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdContainerContext;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXHybridAdRenderer;
import com.baidu.mobads.interfaces.feeds.IXAdDummyContainer;
import com.baidu.mobads.interfaces.feeds.IXAdFeedsRequestParameters;

import java.util.Map;

public class XAdContainer implements IXAdContainer, IXHybridAdRenderer, IXAdDummyContainer {
    private final IXAdContainerContext context;
    private WebView adView;

    public XAdContainer(IXAdContainerContext context) {
        this.context = context;
    }

    private String html() {
        IXAdInstanceInfo ad = context.getAdResponseInfo() == null ? null
                : context.getAdResponseInfo().getPrimaryAdInstanceInfo();
        return ad == null ? null : ad.getHtmlSnippet();
    }

    @Override
    public View getAdView() {
        if (adView == null) {
            Context owner = context.getActivity() != null ? context.getActivity() : context.getApplicationContext();
            adView = new WebView(owner);
        }
        return adView;
    }

    @Override
    public void load() {
        ((WebView) getAdView()).loadDataWithBaseURL(null, html(), "text/html", "UTF-8", null);
        RelativeLayout layout = context.getAdContainerLayout();
        if (layout != null && adView.getParent() == null) {
            layout.addView(adView);
        }
        context.onAdLoaded(this, null);
    }

    @Override
    public void start() {
        context.onAdStarted(this, null);
    }

    @Override
    public void stop() {
        context.onAdStopped(this, null);
    }

    @Override
    public IXAdContainerContext getAdContainerContext() {
        return context;
    }

    @Override
    public void setCustomerWebView(WebView webView) {
        webView.loadDataWithBaseURL(null, html(), "text/html", "UTF-8", null);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    @Override
    public void onImpression(View view, IXAdInstanceInfo info, IXAdFeedsRequestParameters params, Map<String, Object> trackers) {
    }

    @Override
    public void onClick(View view, IXAdInstanceInfo info, int clickResponse, IXAdFeedsRequestParameters params, Map<String, Object> trackers) {
    }

    @Override
    public void onClose(Context ctx, IXAdInstanceInfo info, IXAdFeedsRequestParameters params, Map<String, Object> trackers) {
    }

    @Override
    public void onStart(Context ctx, IXAdInstanceInfo info, IXAdFeedsRequestParameters params, Map<String, Object> trackers) {
    }

    @Override
    public void onComplete(Context ctx, IXAdInstanceInfo info, IXAdFeedsRequestParameters params, Map<String, Object> trackers) {
    }

    @Override
    public void onCstartcard(Context ctx, IXAdInstanceInfo info, IXAdFeedsRequestParameters params, Map<String, Object> trackers) {
    }

    @Override
    public void onFullScreen(Context ctx, int duration, IXAdInstanceInfo info, IXAdFeedsRequestParameters params, Map<String, Object> trackers) {
    }

    /**
     * An ad is available while it is one of this container's response.
     */
    @Override
    public boolean isAdAvailable(Context ctx, IXAdInstanceInfo info, IXAdFeedsRequestParameters params) {
        return context.getAdResponseInfo() != null && context.getAdResponseInfo().getAdInstanceList().contains(info);
    }
}
