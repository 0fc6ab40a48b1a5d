/*
 * Drives a native feeds ad slot. The constructor fills a FeedsRequestInfo with the supported
 * action types, a default canvas, the placement id and the creative type. request hands it to
 * requestAd, and sendRequest lets the listener make the network call. When the container starts,
 * the slot caches the response's ad instances for getAdInstanceList2. The report methods pair a
 * tracker URL list with a progress value and forward both to h_3 cast to IXAdDummyContainer,
 * printing and swallowing any exception, so a null or unsuitable h_3 never throws to the caller.
 */
package com.baidu.mobads.production.feeds;

import android.content.Context;
import android.view.View;

import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdSize;
import com.baidu.mobads.g.q;
import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdRequestInfo;
import com.baidu.mobads.interfaces.IXAdResponseInfo;
import com.baidu.mobads.interfaces.feeds.IXAdDummyContainer;
import com.baidu.mobads.interfaces.feeds.IXAdFeedsRequestParameters;
import com.baidu.mobads.openad.http.RequestConfig;
import com.baidu.mobads.production.AdListener;
import com.baidu.mobads.production.ProductionManager;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.baidu.mobads.utils.g;
import com.baidu.mobads.utils.m;
import com.baidu.mobads.vo.AdRequestInfo;
import com.ims.snow.u796;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeFeedsAdSlot extends ProductionManager {

    /**
     * Set only by the two-argument constructor. With the one-argument form it stays null, so
     * request and applyRequestParameters need the other form.
     */
    private FeedsRequestInfo requestInfo;
    /**
     * Null until onContainerStarted runs, and replaced on each later start.
     */
    private ArrayList<IXAdInstanceInfo> adInstanceList;

    public NativeFeedsAdSlot(Context context) {
        super(context);
    }

    public NativeFeedsAdSlot(Context context, String adPlacementId) {
        super(context);
        setId(adPlacementId);
        setActivity(context);
        // No view is attached to this slot.
        setAdSlotBase(null);
        o = IXAdConstants4PDK.SlotType.SLOT_TYPE_FEEDS;
        requestInfo = new FeedsRequestInfo(getApplicationContext(), getActivity(), o);
        g adConstants = XAdSDKFoundationFacade.getInstance().getAdConstants();
        // Three action types are always listed; the download type is added only when m.b(context)
        // is true.
        List<String> supportedActionTypeList = new ArrayList<String>();
        supportedActionTypeList.add(adConstants.getSupportedActionType4RequestingNone());
        supportedActionTypeList.add(adConstants.getSupportedActionType4RequestingLandingPage());
        supportedActionTypeList.add(adConstants.a());
        XAdSDKFoundationFacade.getInstance().getPackageUtils();
        if (m.b(context)) {
            supportedActionTypeList.add(adConstants.getSupportedActionType4RequestingDownload());
        }
        // add supported action types
        requestInfo.setSupportedActionType(XAdSDKFoundationFacade.getInstance().getCommonUtils().a(supportedActionTypeList));
        // set size explicitly
        requestInfo.setCanvasWidth(600);
        // Together with the width above, this gives a 600 by 500 default canvas.
        // applyRequestParameters may overwrite it later.
        requestInfo.setCanvasHeight(500);
        requestInfo.h(0);

        requestInfo.setAdPlaceId(adPlacementId);
        requestInfo.setApt(AdSize.FeedNative.getValue());
        requestInfo.g(1);
        requestInfo.setCreativeType(XAdSDKFoundationFacade.getInstance().getAdConstants().getAdCreativeTypeImage());
    }

    /**
     * Builds a two-entry map under the feeds tracker keys: the progress value and the URL list.
     * For example, reportStart passes 0 with the start trackers, and reportImpression passes -1
     * with the impression trackers.
     */
    private Map<String, Object> buildTrackerParams(int progress, List<String> urlList) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(XAdSDKFoundationFacade.getInstance().getAdConstants().feedsTrackerParameterKeyProgress(), progress);
        map.put(XAdSDKFoundationFacade.getInstance().getAdConstants().feedsTrackerParameterKeyList(), urlList);
        return map;
    }

    /**
     * Does nothing with its arguments, so no event is reported.
     */
    public void reportEvent(Context context, int code, int value, IXAdInstanceInfo adInstanceInfo) {
    }

    public void reportClose(Context context, int duration, IXAdInstanceInfo adInstanceInfo, IXAdFeedsRequestParameters param) {
        try {
            // The duration also serves as the progress value in the tracker map.
            Map<String, Object> trackerParams = buildTrackerParams(duration, adInstanceInfo.getCloseTrackers());
            ((IXAdDummyContainer) h_3).onClose(context, adInstanceInfo, param, trackerParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void reportClick(View view, IXAdInstanceInfo adInstanceInfo, int clickResponse, IXAdFeedsRequestParameters param) {
        try {
            // The click response is both the tracker progress and a separate argument to onClick.
            Map<String, Object> trackerParams = buildTrackerParams(clickResponse, adInstanceInfo.getThirdClickTrackingUrls());
            ((IXAdDummyContainer) h_3).onClick(view, adInstanceInfo, clickResponse, param, trackerParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportDefaultClick(View view, IXAdInstanceInfo adInstanceInfo, IXAdFeedsRequestParameters param) {
        // Uses -1 as the click response, which also becomes the tracker progress.
        reportClick(view, adInstanceInfo, -1, param);
    }

    public void reportImpression(View view, IXAdInstanceInfo adInstanceInfo, IXAdFeedsRequestParameters param) {
        try {
            // Impressions are reported with progress -1.
            Map<String, Object> trackerParams = buildTrackerParams(-1, adInstanceInfo.getThirdImpressionTrackingUrls());
            ((IXAdDummyContainer) h_3).onImpression(view, adInstanceInfo, param, trackerParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportStart(Context context, IXAdInstanceInfo adInstanceInfo, IXAdFeedsRequestParameters param) {
        try {
            Map<String, Object> trackerParams = buildTrackerParams(0, adInstanceInfo.getStartTrackers());
            ((IXAdDummyContainer) h_3).onStart(context, adInstanceInfo, param, trackerParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportFullScreen(Context context, int duration, IXAdInstanceInfo adInstanceInfo, IXAdFeedsRequestParameters param) {
        try {
            // The duration goes into the tracker map and is also passed directly to onFullScreen.
            Map<String, Object> trackerParams = buildTrackerParams(duration, adInstanceInfo.getFullScreenTrackers());
            ((IXAdDummyContainer) h_3).onFullScreen(context, duration, adInstanceInfo, param, trackerParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void reportComplete(Context context, IXAdInstanceInfo adInstanceInfo, IXAdFeedsRequestParameters param) {
        // No tracker map is built here; null is passed in its place.
        try {
            ((IXAdDummyContainer) h_3).onComplete(context, adInstanceInfo, param, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void reportCstartcard(Context context, IXAdInstanceInfo adInstanceInfo, IXAdFeedsRequestParameters param) {
        try {
            Map<String, Object> trackerParams = buildTrackerParams(0, adInstanceInfo.getCstartcardTrackers());
            ((IXAdDummyContainer) h_3).onCstartcard(context, adInstanceInfo, param, trackerParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean checkAdAvailable(Context context, IXAdInstanceInfo adInstanceInfo, IXAdFeedsRequestParameters param) {
        boolean ret = false;
        try {
            // The snippet, query key, ad id, picture URL and title, each followed by a fixed
            // separator, are joined and stored in q.a before the availability check.
            q.a = new StringBuffer()
                    .append(adInstanceInfo.getHtmlSnippet())
                    .append(u796.֏(""))
                    .append(adInstanceInfo.getQueryKey())
                    .append(u796.֏(""))
                    .append(adInstanceInfo.getAdId())
                    .append(u796.֏(""))
                    .append(adInstanceInfo.getMainPictureUrl())
                    .append(u796.֏(""))
                    .append(adInstanceInfo.getTitle())
                    .append(u796.֏(""))
                    .toString();
        } catch (Exception e) {
        }
        // A failure while building the string above is ignored and does not block this check. A
        // failure here leaves the result false.
        try {
            ret = ((IXAdDummyContainer) h_3).isAdAvailable(context, adInstanceInfo, param);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Apply the request parameters to current slot's request info.
     */
    public void applyRequestParameters(RequestParameters param) {
        int w = param.getWidth();
        int h = param.getHeight();
        // Both values must be positive: width 720 with height 0 keeps the previous canvas.
        if (w > 0 && h > 0) {
            requestInfo.setCanvasWidth(w);
            requestInfo.setCanvasHeight(h);
        }
    }

    @Override
    public void request() {
        super.requestAd(requestInfo);
    }

    @Override
    public void sendRequest(RequestConfig config, AdListener listener, int timeout) {
        // The network call is left to the listener, so a null listener throws here.
        listener.request(config, timeout);
    }

    @Override
    public void onResponseInfo(IXAdResponseInfo response) {
    }

    @Override
    public void onContainerReady(IXAdContainer container, HashMap<String, Object> params) {
        // Starts the container as soon as it is ready.
        container.start();
    }

    @Override
    public void onContainerStarted(IXAdContainer container, HashMap<String, Object> params) {
        // 缓存需要广告信息
        adInstanceList = container.getAdContainerContext().getAdResponseInfo().getAdInstanceList();
    }

    @Override
    public void doLoad() {
        // Calls load on h_3 without a null check, so a null h_3 throws here.
        h_3.load();
    }

    @Override
    public void initTimeout() {
        timeout = 8000;
    }

    @Override
    public IXAdRequestInfo getAdRequestInfo() {
        return getRequestInfo();
    }

    /**
     * Returns the list cached by onContainerStarted, or null before the first start.
     */
    public ArrayList<IXAdInstanceInfo> getAdInstanceList2() {
        return adInstanceList;
    }

    public AdRequestInfo getRequestInfo() {
        return requestInfo;
    }

}
