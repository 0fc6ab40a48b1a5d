/*
 * Drives an H5 template feeds slot bound to a native H5 ad view. The constructor builds a
 * NativeH5RequestInfo from the view's placement id. request resets the slot and passes that info
 * to requestAd, and sendRequest either handles a response the slot already holds or lets the
 * listener fetch one. A response whose primary ad has a non-empty HTML snippet is stored on the
 * view's placement and announced with a state event; otherwise the slot fails with a parameter
 * error.
 */
package com.baidu.mobads.production.feeds;

import android.content.Context;
import android.view.View;

import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdSize;
import com.baidu.mobads.BaiduNativeH5AdView;
import com.baidu.mobads.event.AdStateEvent;
import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdRequestInfo;
import com.baidu.mobads.interfaces.IXAdResponseInfo;
import com.baidu.mobads.interfaces.error.XAdErrorCode;
import com.baidu.mobads.interfaces.feeds.IXAdDummyContainer;
import com.baidu.mobads.interfaces.feeds.IXAdFeedsRequestParameters;
import com.baidu.mobads.openad.http.RequestConfig;
import com.baidu.mobads.production.AdListener;
import com.baidu.mobads.production.ProductionManager;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.baidu.mobads.utils.g;
import com.baidu.mobads.utils.m;
import com.ims.snow.u796;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NativeH5AdSlot extends ProductionManager {

    private BaiduNativeH5AdView nativeH5AdView;
    private NativeH5RequestInfo feedsRequestInfo = null;

    public NativeH5AdSlot(Context context, BaiduNativeH5AdView nativeH5AdView) {
        super(context);
        this.nativeH5AdView = nativeH5AdView;
        // The view's placement must exist, since its id is read here and again below.
        setId(this.nativeH5AdView.getAdPlacement().getApId());
        setActivity(context);
        setAdSlotBase(this.nativeH5AdView);
        o = IXAdConstants4PDK.SlotType.SLOT_TYPE_FEEDS;
        feedsRequestInfo = new NativeH5RequestInfo(getApplicationContext(), getActivity(), o);
        feedsRequestInfo.setAdPlaceId(this.nativeH5AdView.getAdPlacement().getApId());
        g adConstants = XAdSDKFoundationFacade.getInstance().getAdConstants();
        List<String> supportedActionTypeList = new ArrayList<String>();
        // No action type for requesting none is listed here; the download type is added only when
        // m.b(context) is true.
        supportedActionTypeList.add(adConstants.getSupportedActionType4RequestingLandingPage());
        supportedActionTypeList.add(adConstants.a());
        XAdSDKFoundationFacade.getInstance().getPackageUtils();
        if (m.b(context)) {
            supportedActionTypeList.add(adConstants.getSupportedActionType4RequestingDownload());
        }
        // add supported action types
        feedsRequestInfo.setSupportedActionType(XAdSDKFoundationFacade.getInstance().getCommonUtils().a(supportedActionTypeList));
        feedsRequestInfo.h(0);
        feedsRequestInfo.setApt(AdSize.FeedH5TemplateNative.getValue());
        feedsRequestInfo.g(1);
    }

    public void reportImpression(View view, IXAdInstanceInfo adInstanceInfo, IXAdFeedsRequestParameters param) {
        try {
            // The map stays empty, so no tracker URLs or progress go with the impression.
            HashMap<String, Object> trackerParams = new HashMap<String, Object>();
            ((IXAdDummyContainer) h_3).onImpression(view, adInstanceInfo, param, trackerParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Apply the request parameters to current slot's request info.
     */
    public void applyRequestParameters(RequestParameters param) {
        int w = param.getWidth();
        int h = param.getHeight();
        if (w > 0 && h > 0) {
            feedsRequestInfo.setCanvasWidth(w);
            feedsRequestInfo.setCanvasHeight(h);
        }
    }

    @Override
    public void request() {
        // reset runs before requestAd on every request.
        reset();
        requestAd(feedsRequestInfo);
    }

    @Override
    public void sendRequest(RequestConfig config, AdListener listener, int timeout) {
        // A response that is already held is handled at once with a fixed message and no network
        // call. The listener is asked only when none is held.
        if (this.getAdResponseInfo() != null) {
            handleResponse(u796.֏(""));
        } else {
            listener.request(config, timeout);
        }
    }

    @Override
    public void onResponseInfo(IXAdResponseInfo response) {
        // An empty instance list triggers neither the event nor fail, so nothing is reported for
        // it.
        if (response.getAdInstanceList().size() > 0) {
            // The snippet must be non-null and at least one character long; an empty string takes
            // the fail branch.
            if (response.getPrimaryAdInstanceInfo().getHtmlSnippet() != null && response.getPrimaryAdInstanceInfo().getHtmlSnippet().length() > 0) {
                this.nativeH5AdView.getAdPlacement().setAdResponse(response);
                dispatchEvent(new AdStateEvent(u796.֏("")));
            } else {
                fail(XAdErrorCode.REQUEST_PARAM_ERROR, u796.֏(""));
            }
        }
    }

    public void clearState() {
    }

    /**
     * These setters feed the template type, width and height sent as extra parameters. They are
     * separate from the canvas size set by applyRequestParameters.
     */
    public void setTemplateType(int templateType) {
        feedsRequestInfo.setTemplateType(templateType);
    }

    public void setWidth(int width) {
        feedsRequestInfo.setWidth(width);
    }

    public void setHeight(int height) {
        feedsRequestInfo.setHeight(height);
    }

    @Override
    public void onContainerReady(IXAdContainer container, HashMap<String, Object> params) {
        container.start();
    }

    @Override
    public void onContainerStarted(IXAdContainer container, HashMap<String, Object> params) {
    }

    @Override
    public void doLoad() {
        // With no container, load is skipped and an error is logged instead.
        if (h_3 != null) {
            h_3.load();
        } else {
            adLogger.e(u796.֏(""));
        }
    }

    @Override
    public void initTimeout() {
    }

    @Override
    public IXAdRequestInfo getAdRequestInfo() {
        return feedsRequestInfo;
    }
}
