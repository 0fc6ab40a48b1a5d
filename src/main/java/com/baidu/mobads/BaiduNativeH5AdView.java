package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The publisher's view of a native H5 ad; the ad container renders into it.
 */
public class BaiduNativeH5AdView extends RelativeLayout {
    private final BaiduNativeAdPlacement placement;

    /**
     * The placement is fixed for the life of the view; there is no setter.
     */
    public BaiduNativeH5AdView(Context context, BaiduNativeAdPlacement placement) {
        super(context);
        this.placement = placement;
    }

    public BaiduNativeAdPlacement getAdPlacement() {
        return placement;
    }
}
