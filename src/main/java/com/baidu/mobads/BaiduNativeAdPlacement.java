package com.baidu.mobads;

import com.baidu.mobads.interfaces.IXAdResponseInfo;

/**
 * A native ad placement: its ad place id and the response last loaded for it.
 */
public class BaiduNativeAdPlacement {
    private final String apId;
    private IXAdResponseInfo adResponse;

    public BaiduNativeAdPlacement(String apId) {
        this.apId = apId;
    }

    public String getApId() {
        return apId;
    }

    /**
     * Replaces any earlier response, so only the last one loaded is kept; null clears it.
     */
    public void setAdResponse(IXAdResponseInfo adResponse) {
        this.adResponse = adResponse;
    }
}
