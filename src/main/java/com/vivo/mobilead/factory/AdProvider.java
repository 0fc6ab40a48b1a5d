/*
 * Declares one loader per ad kind, each taking the activity, position id, a listener and a preload
 * flag, plus a check whether a position has ads.
 */
package com.vivo.mobilead.factory;

import android.app.Activity;
import android.view.ViewGroup;

import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.splash.SplashADListener;
import com.vivo.mobilead.banner.BannerAd;
import com.vivo.mobilead.interstitial.InterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.nativead.NativeAd;
import com.vivo.mobilead.splash.SplashAd;

/**
 * Creates the ad objects of a position.
 */
public interface AdProvider {

    NativeAd loadNativeAd(Activity context, String posId, NativeAdListener nativeAdListener, boolean preload);

    BannerAd loadBannerAd(Activity context, String posId, IAdListener banerAdListener, boolean preload);

    /**
     * Splash loading also takes the container to show the ad in and a timeout.
     */
    SplashAd loadSplashAd(Activity context, ViewGroup viewGroup, String posId, SplashADListener splashADListener, int timeout, boolean preload);

    InterstitialAd loadInterstitialAd(Activity context, String posId, IAdListener interActionListener, boolean preload);

    boolean hasAds(String posId);
}
