/*
 * Each method reports one event of a feeds ad that the publisher's own view displays: impression,
 * click, close, start, completion, card start or full screen. Every call carries the ad's instance
 * info, the publisher's request parameters and a map of trackers. View events take the view
 * itself, and the others take a Context. isAdAvailable answers whether the given ad can still be
 * used.
 */
package com.baidu.mobads.interfaces.feeds;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.interfaces.IXAdInstanceInfo;

import java.util.Map;

/**
 * A feeds ad container that renders nothing itself: it reports what the publisher's own view
 * shows and does.
 */
public interface IXAdDummyContainer {
    void onImpression(View view, IXAdInstanceInfo info, IXAdFeedsRequestParameters params, Map<String, Object> trackers);

    void onClick(View view, IXAdInstanceInfo info, int clickResponse, IXAdFeedsRequestParameters params, Map<String, Object> trackers);

    void onClose(Context context, IXAdInstanceInfo info, IXAdFeedsRequestParameters params, Map<String, Object> trackers);

    void onStart(Context context, IXAdInstanceInfo info, IXAdFeedsRequestParameters params, Map<String, Object> trackers);

    void onComplete(Context context, IXAdInstanceInfo info, IXAdFeedsRequestParameters params, Map<String, Object> trackers);

    void onCstartcard(Context context, IXAdInstanceInfo info, IXAdFeedsRequestParameters params, Map<String, Object> trackers);

    void onFullScreen(Context context, int duration, IXAdInstanceInfo info, IXAdFeedsRequestParameters params, Map<String, Object> trackers);

    boolean isAdAvailable(Context context, IXAdInstanceInfo info, IXAdFeedsRequestParameters params);
}
