package com.qq.e.comm.pi;

import android.content.Context;

import com.qq.e.comm.adevent.ADListener;

/**
 * The entry of the downloaded ad plugin: it makes the ad objects the SDK's wrappers drive.
 */
public interface POFactory {
    /**
     * appId and posId name the app and the ad position the view serves.
     */
    NSPVI getNativeSplashAdView(Context context, String appId, String posId);

    /**
     * listener receives the events of the loader made here.
     */
    NVADI getNativeVideoADDelegate(Context context, String appId, String posId, ADListener listener);
}
