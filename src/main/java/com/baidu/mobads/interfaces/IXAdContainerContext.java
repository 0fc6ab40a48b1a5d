package com.baidu.mobads.interfaces;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import java.util.HashMap;

/**
 * What a slot hands to the ad container it creates: where and what to show, and where to report
 * the container's progress.
 */
public interface IXAdContainerContext {
    Context getApplicationContext();

    Activity getActivity();

    /**
     * The slot's layout that the container shows its view in; null for a slot without one.
     */
    RelativeLayout getAdContainerLayout();

    IXAdResponseInfo getAdResponseInfo();

    /**
     * Progress callbacks from the container, each passing the container itself and a map of extra
     * values.
     */
    void onAdLoaded(IXAdContainer container, HashMap<String, Object> params);

    void onAdStarted(IXAdContainer container, HashMap<String, Object> params);

    void onAdStopped(IXAdContainer container, HashMap<String, Object> params);
}
