package com.baidu.mobads.interfaces;

import android.app.Activity;
import android.content.Context;

/**
 * An ad slot shown beside the content rather than inside a video.
 */
public interface IXNonLinearAdSlot {
    IXAdProdInfo getProdInfo();

    IXAdRequestInfo getAdRequestInfo();

    Activity getActivity();

    /**
     * BaseAdCommand takes its context from here.
     */
    Context getApplicationContext();
}
