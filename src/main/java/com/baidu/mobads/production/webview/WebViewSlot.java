package com.baidu.mobads.production.webview;

import android.webkit.WebView;

import com.baidu.mobads.event.AdStateEvent;
import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdRequestInfo;
import com.baidu.mobads.interfaces.IXAdResponseInfo;
import com.baidu.mobads.interfaces.IXHybridAdRenderer;
import com.baidu.mobads.interfaces.IXNonLinearAdSlot;
import com.baidu.mobads.openad.http.RequestConfig;
import com.baidu.mobads.production.AdListener;
import com.baidu.mobads.production.ProductionManager;
import com.baidu.mobads.vo.AdRequestInfo;
import com.baidu.mobads.vo.AdResponseInfo;
import com.ims.snow.StringDecoder;

import java.util.HashMap;

import org.json.JSONException;

/**
 * The instance of an WebViewSlot represents a non-linear ad.
 */
public class WebViewSlot extends ProductionManager implements IXNonLinearAdSlot {

    private WebView webView;
    private IXHybridAdRenderer renderer;
    private WebViewInfo slot;

    /**
     * Constructor.
     *
     * @param webView - The WebView, an <code>android.webkit.WebView</code> instance.
     */
    public WebViewSlot(WebView webView) {
        super(webView.getContext());
        this.webView = webView;
        setActivity(webView.getContext());
        this.slotType = IXAdConstants4PDK.SlotType.SLOT_TYPE_JSSDK;
        this.slot = new WebViewInfo(getApplicationContext(), getActivity(), this.slotType);

    }

    @Override
    public void sendRequest(RequestConfig requestConfig, AdListener listener, int timeout) {
        // the response is built locally instead of being fetched
        String adResponse =
                StringDecoder.decode("") + this.slot.getTarget() + StringDecoder.decode("") +
                        IXAdInstanceInfo.CreativeType.HYBRID.getValue() + StringDecoder.decode("");
        try {
            this.setAdResponseInfo(new AdResponseInfo(adResponse));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handleResponse(StringDecoder.decode(""));
    }

    public boolean shouldOverrideUrl(WebView webView, String url) {
        if (renderer == null)
            return false;

        return renderer.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void performRequest(AdRequestInfo requestParameters) {
        this.requestInfo = requestParameters;
        prepareRequest();
        sendRequest(null, null, 5000);
    }

    @Override
    public void startAsync() {
        new Thread(new WebViewSlotTask(this)).start();
    }

    @Override
    public void onContainerReady(IXAdContainer arg0, HashMap<String, Object> arg1) {
        try {
            renderer = (IXHybridAdRenderer) adContainer;
            renderer.setCustomerWebView(webView);
        } catch (Exception e) {
            renderer = null;
        }
        start();
    }

    @Override
    public void onResponseInfo(IXAdResponseInfo arg0) {
    }

    @Override
    public void onContainerStarted(IXAdContainer arg0, HashMap<String, Object> arg1) {
    }

    @Override
    public void onContainerStopped(IXAdContainer arg0, HashMap<String, Object> arg1) {
        super.performStop();
        dispatchEvent(new AdStateEvent(StringDecoder.decode("")));
    }

    @Override
    public void doLoad() {
        load();
    }

    @Override
    public IXAdRequestInfo getAdRequestInfo() {
        return getSlot();
    }

    @Override
    public void initTimeout() {
        this.timeout = 10000;
    }

    public AdRequestInfo getSlot() {
        return this.slot;
    }

    @Override
    public void request() {
        requestAd(this.slot);
    }
}
