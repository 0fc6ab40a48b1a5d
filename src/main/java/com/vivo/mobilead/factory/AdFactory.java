/*
 * Builds ad objects of four kinds (native, banner, splash, interstitial) for a position id, gated
 * by the shared config from AdConfigManager. Each load method checks the config, then the slot
 * status. It returns a preload variant when asked; otherwise selectAdType makes a weighted random
 * draw that maps to a primary or secondary implementation. Every refusal comes back as a Failed ad
 * carrying a decoded message and a code rather than as null or an exception, so callers always get
 * an object. hasAds applies the same gates plus a check that the slot's rates sum to nonzero.
 */
package com.vivo.mobilead.factory;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ims.snow.StringDecoder;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.splash.SplashADListener;
import com.vivo.ic.VLog;
import com.vivo.mobilead.banner.BannerAd;
import com.vivo.mobilead.banner.FailedBannerAd;
import com.vivo.mobilead.banner.PreloadBannerAd;
import com.vivo.mobilead.banner.PrimaryBannerAd;
import com.vivo.mobilead.banner.SecondaryBannerAd;
import com.vivo.mobilead.interstitial.FailedInterstitialAd;
import com.vivo.mobilead.interstitial.InterstitialAd;
import com.vivo.mobilead.interstitial.PreloadInterstitialAd;
import com.vivo.mobilead.interstitial.PrimaryInterstitialAd;
import com.vivo.mobilead.interstitial.SecondaryInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdConfig.AdSlot;
import com.vivo.mobilead.nativead.FailedNativeAd;
import com.vivo.mobilead.nativead.NativeAd;
import com.vivo.mobilead.nativead.PreloadNativeAd;
import com.vivo.mobilead.nativead.PrimaryNativeAd;
import com.vivo.mobilead.nativead.SecondaryNativeAd;
import com.vivo.mobilead.parse.BaseParser;
import com.vivo.mobilead.splash.FailedSplashAd;
import com.vivo.mobilead.splash.PreloadSplashAd;
import com.vivo.mobilead.splash.PrimarySplashAd;
import com.vivo.mobilead.splash.SecondarySplashAd;
import com.vivo.mobilead.splash.SplashAd;
import com.vivo.mobilead.util.VADLog;

import java.util.Random;
import java.util.Set;

public class AdFactory implements AdProvider {

    /**
     * One generator serves every selectAdType call on this instance; its nextInt(100) draws feed
     * the weighted pick.
     */
    private Random random = new Random();

    /**
     * Gate order: a missing config gives code 1, a disabled config code 2, a missing slot code 1
     * again with the same message as a missing config, and a disabled slot code 3. Only an enabled
     * slot reaches the preload or typed branch.
     */
    @Override
    public NativeAd loadNativeAd(Activity context, String posId, NativeAdListener nativeAdListener, boolean preload) {
        AdConfig adConfig = AdConfigManager.getInstance().getAdConfig();
        if (adConfig != null && adConfig.status != BaseParser.Status.DISABLED) {
            // A posId absent from the slots map yields null here, which the check below routes to
            // the code 1 failure.
            AdSlot adSlot = adConfig.slots.get(posId);
            if (adSlot != null && adSlot.status != BaseParser.Status.DISABLED) {
                // Preload skips selectAdType entirely, so the preload ad is built even when the
                // slot's rates would select nothing.
                if (preload) {
                    return new PreloadNativeAd(context, posId, nativeAdListener);
                }else{
                    return createNativeAd(adSlot, context, posId, nativeAdListener);
                }
            } else {
                if (adSlot != null) {
                    return new FailedNativeAd(context, posId, nativeAdListener,
                            StringDecoder.decode("EwAGF0UJGhgKURRICRYKAxAFClcVSAELEVkUHUtRCwkNCAA=", "ghodeyuk*8")
                            , 3);
                } else {
                    return new FailedNativeAd(context, posId, nativeAdListener,
                            StringDecoder.decode("BhgfDQFZGhkKSAgbBhAMFhtLQ1xHARxECwwZBw==", "ghodeyuk*8")
                            , 1);
                }
            }
        } else {
            if (adConfig != null) {
                return new FailedNativeAd(context, posId, nativeAdListener, StringDecoder.decode("DgYGEEUXGh8KXg4GBhcNWRoZClkXGE8NFlkTGUVCAgY=", "ghodeyuk*8"), 2);
            } else {
                return new FailedNativeAd(context, posId, nativeAdListener,
                        StringDecoder.decode("BhgfDQFZGhkKSAgbBhAMFhtLQ1xHARxECwwZBw==", "ghodeyuk*8")
                        , 1);
            }
        }
    }

    /**
     * Turns the weighted draw into a concrete native ad. No selection gives code 3 with the same
     * message as a disabled slot, the first decoded type name gives PrimaryNativeAd, the second
     * gives SecondaryNativeAd, and any other name gives a code -1 failure.
     */
    private NativeAd createNativeAd(AdSlot adSlot, Activity context, String posId, NativeAdListener nativeAdListener) {
        String adType = selectAdType(adSlot, posId);

        if (TextUtils.isEmpty(adType)) {
            return new FailedNativeAd(context, posId, nativeAdListener,
                    StringDecoder.decode("EwAGF0UJGhgKURRICRYKAxAFClcVSAELEVkUHUtRCwkNCAA=", "ghodeyuk*8")
                    , 3);
        } else if (StringDecoder.decode("BQ0c", "ghodeyuk*8").equals(adType)) {
            return new PrimaryNativeAd(context, posId, nativeAdListener);
        } else if (StringDecoder.decode("AAwb", "ghodeyuk*8").equals(adType)) {
            return new SecondaryNativeAd(context, posId, nativeAdListener);
        } else {
            // A type present in the rates map but matching neither known name takes this branch,
            // and it does so in every create method, since each one compares against the same two
            // names.
            return new FailedNativeAd(context, posId, nativeAdListener, StringDecoder.decode("EgYECgoOG0tYXQYbAAo=", "ghodeyuk*8"), -1);
        }
    }

    /**
     * Same mapping as createNativeAd, with the container and timeout passed unchanged to whichever
     * splash ad is built.
     */
    private SplashAd createSplashAd(AdSlot adSlot, Activity context, ViewGroup viewGroup, String posId, SplashADListener splashADListener, int timeout) {
        String adType = selectAdType(adSlot, posId);

        if (TextUtils.isEmpty(adType)) {
            return new FailedSplashAd(context, viewGroup, posId, splashADListener, timeout,
                    StringDecoder.decode("EwAGF0UJGhgKURRICRYKAxAFClcVSAELEVkUHUtRCwkNCAA=", "ghodeyuk*8")
                    , 3);
        } else if (StringDecoder.decode("BQ0c", "ghodeyuk*8").equals(adType)) {
            return new PrimarySplashAd(context, viewGroup, posId, splashADListener, timeout);
        } else if (StringDecoder.decode("AAwb", "ghodeyuk*8").equals(adType)) {
            return new SecondarySplashAd(context, viewGroup, posId, splashADListener, timeout);
        } else {
            return new FailedSplashAd(context, viewGroup, posId, splashADListener, timeout, StringDecoder.decode("EgYECgoOG0tYXQYbAAo=", "ghodeyuk*8"), -1);
        }
    }

    // Picks an ad type at random, weighted by the slot's per-type rates out of 100
    private String selectAdType(AdSlot adSlot, String posId) {
        // A null slot or an empty posId gives null, which each create method turns into a code 3
        // failure.
        if (adSlot != null) {
            if (TextUtils.isEmpty(posId)) {
                return null;
            }

            // adTypes is only checked for null; the candidates actually come from the keys of
            // adTypeRates.
            if (adSlot.adTypeRates == null || adSlot.adTypes == null) {
                return null;
            }

            Set<String> adTypes = adSlot.adTypeRates.keySet();

            // draw is uniform in 0..99, and each type claims the next band, whose width equals its
            // rate. Example: rates {a=30, b=70} iterated a then b give a the draws 0..29 and b the
            // draws 30..99; a draw of 45 passes a (sum 30) and stops at b (sum 100).
            int draw = random.nextInt(100);
            int sum = 0;

            VADLog.d(StringDecoder.decode("Jgw8EBcYAQ5NQS4FHw==", "ghodeyuk*8"), StringDecoder.decode("AA0bNgQXEQRHeQMrAAsVWQEDTxgVCQEAChQjCkZNAlI=", "ghodeyuk*8") + draw);

            // Which type owns which band follows the map's key iteration order, so the split per
            // type is only stable if that order is.
            for (String adType : adTypes) {
                sum += adSlot.adTypeRates.get(adType);
                if (draw < sum) {
                    VADLog.d(StringDecoder.decode("Jgw8EBcYAQ5NQS4FHw==", "ghodeyuk*8"), StringDecoder.decode("AA0bNgQXEQRHeQM8FhQAQ1U=", "ghodeyuk*8") + adType);
                    return adType;
                }
            }
            // Reached when the rates add up to no more than the draw, e.g. rates totalling 60 and
            // a draw of 75; the caller then returns a code 3 failure.
            return null;
        }

        return null;
    }

    /**
     * Same gates, codes and preload rule as loadNativeAd, producing banner ads.
     */
    @Override
    public BannerAd loadBannerAd(Activity context, String posId, IAdListener banerAdListener, boolean preload) {
        AdConfig adConfig = AdConfigManager.getInstance().getAdConfig();
        if (adConfig != null && adConfig.status != BaseParser.Status.DISABLED) {
            AdSlot adSlot = adConfig.slots.get(posId);
            if (adSlot != null && adSlot.status != BaseParser.Status.DISABLED) {
                if (preload) {
                    return new PreloadBannerAd(context, posId, banerAdListener);
                } else{
                    return createBannerAd(adSlot, context, posId, banerAdListener);
                }
            } else {
                if (adSlot != null) {
                    return new FailedBannerAd(context, posId, banerAdListener,
                            StringDecoder.decode("EwAGF0UJGhgKURRICRYKAxAFClcVSAELEVkUHUtRCwkNCAA=", "ghodeyuk*8")
                            , 3);
                } else {
                    return new FailedBannerAd(context, posId, banerAdListener,
                            StringDecoder.decode("BhgfDQFZGhkKSAgbBhAMFhtLQ1xHARxECwwZBw==", "ghodeyuk*8")
                            , 1);
                }
            }
        } else {
            if (adConfig != null) {
                return new FailedBannerAd(context, posId, banerAdListener,
                        StringDecoder.decode("DgYGEEUXGh8KXg4GBhcNWRoZClkXGE8NFlkTGUVCAgY=", "ghodeyuk*8")
                        , 2);
            } else {
                return new FailedBannerAd(context, posId, banerAdListener,
                        StringDecoder.decode("BhgfDQFZGhkKSAgbBhAMFhtLQ1xHARxECwwZBw==", "ghodeyuk*8")
                        , 1);
            }
        }
    }

    /**
     * Same type mapping as createNativeAd, for banner ads.
     */
    private BannerAd createBannerAd(AdSlot adSlot, Activity context, String posId, IAdListener banerAdListener) {
        String adType = selectAdType(adSlot, posId);

        if (TextUtils.isEmpty(adType)) {
            return new FailedBannerAd(context, posId, banerAdListener,
                    StringDecoder.decode("EwAGF0UJGhgKURRICRYKAxAFClcVSAELEVkUHUtRCwkNCAA=", "ghodeyuk*8")
                    , 3);
        } else if (StringDecoder.decode("BQ0c", "ghodeyuk*8").equals(adType)) {
            return new PrimaryBannerAd(context, posId, banerAdListener);
        } else if (StringDecoder.decode("AAwb", "ghodeyuk*8").equals(adType)) {
            return new SecondaryBannerAd(context, posId, banerAdListener);
        } else {
            return new FailedBannerAd(context, posId, banerAdListener, StringDecoder.decode("EgYECgoOG0tYXQYbAAo=", "ghodeyuk*8"), -1);
        }

    }

    /**
     * Same gates and codes as loadNativeAd; viewGroup and timeout go unchanged to whichever splash
     * ad is returned, preload and failed ones included.
     */
    @Override
    public SplashAd loadSplashAd(Activity context, ViewGroup viewGroup, String posId, SplashADListener splashADListener, int timeout, boolean preload) {
        AdConfig adConfig = AdConfigManager.getInstance().getAdConfig();
        if (adConfig != null && adConfig.status != BaseParser.Status.DISABLED) {
            AdSlot adSlot = adConfig.slots.get(posId);
            if (adSlot != null && adSlot.status != BaseParser.Status.DISABLED) {
                if (preload) {
                    return new PreloadSplashAd(context, viewGroup, posId, splashADListener, timeout);
                } else{
                    return createSplashAd(adSlot, context, viewGroup, posId, splashADListener, timeout);
                }
            } else {
                if (adSlot != null) {
                    return new FailedSplashAd(context, viewGroup, posId, splashADListener, timeout, StringDecoder.decode("EwAGF0UJGhgKURRICRYKAxAFClcVSAELEVkUHUtRCwkNCAA=", "ghodeyuk*8"), 3);
                } else {
                    return new FailedSplashAd(context, viewGroup, posId, splashADListener, timeout, StringDecoder.decode("BhgfDQFZGhkKSAgbBhAMFhtLQ1xHARxECwwZBw==", "ghodeyuk*8"), 1);
                }
            }
        } else {
            if (adConfig != null) {
                return new FailedSplashAd(context, viewGroup, posId, splashADListener, timeout, StringDecoder.decode("DgYGEEUXGh8KXg4GBhcNWRoZClkXGE8NFlkTGUVCAgY=", "ghodeyuk*8"), 2);
            } else {
                return new FailedSplashAd(context, viewGroup, posId, splashADListener, timeout, StringDecoder.decode("BhgfDQFZGhkKSAgbBhAMFhtLQ1xHARxECwwZBw==", "ghodeyuk*8"), 1);
            }
        }
    }

    /**
     * Answers whether the slot could serve anything, without creating an ad or drawing a type.
     */
    @Override
    public boolean hasAds(String posId) {
        try {
            AdConfig adConfig = AdConfigManager.getInstance().getAdConfig();
            // Each of these conditions returns before the slot lookup, so an empty posId never
            // reaches the map.
            if (adConfig == null || adConfig.status == BaseParser.Status.DISABLED || TextUtils.isEmpty(posId)) {
                return false;
            } else {
                // An unknown posId makes adSlot null, and the status read below then throws; the
                // catch turns that, like a null rates map, into false.
                AdSlot adSlot = adConfig.slots.get(posId);
                // Like the load paths, a disabled slot has no ads whatever its rates.
                if (adSlot.status == BaseParser.Status.DISABLED) {
                    return false;
                }
                // Only the total matters here: rates {a=0, b=0} give false while {a=5} gives true,
                // even though a slot totalling 5 selects nothing in selectAdType for 95 of its 100
                // possible draws.
                int sum = 0;
                Set<String> adTypes = adSlot.adTypeRates.keySet();
                for (String adType : adTypes) {
                    sum += adSlot.adTypeRates.get(adType);
                }
                return sum != 0;
            }
        } catch (Exception e) {
            // Any exception while reading the config is logged with its message and reported as no
            // ads.
            VLog.d(StringDecoder.decode("Jgw8EBcYAQ5NQS4FHw==", "ghodeyuk*8"), StringDecoder.decode("Dhs8ERUJGhlebQkBAApf", "ghodeyuk*8") + e.getMessage());
            return false;
        }
    }

    /**
     * Same gates, codes and preload rule as loadNativeAd, for interstitial ads.
     */
    @Override
    public InterstitialAd loadInterstitialAd(Activity context, String posId, IAdListener interActionListener, boolean preload) {
        AdConfig adConfig = AdConfigManager.getInstance().getAdConfig();
        if (adConfig != null && adConfig.status != BaseParser.Status.DISABLED) {
            AdSlot adSlot = adConfig.slots.get(posId);
            if (adSlot != null && adSlot.status != BaseParser.Status.DISABLED) {
                StringDecoder.decode("Jgw8EBcYAQ5NQS4FHw==", "ghodeyuk*8");
                new StringBuilder().append(StringDecoder.decode("AA0bLQsNEBlZTA4JAyUBQ1U=", "ghodeyuk*8")).append(preload);
                if (preload) {
                    return new PreloadInterstitialAd(context, posId, interActionListener);
                } else {
                    return createInterstitialAd(adSlot, context, posId, interActionListener);
                }
            } else {
                if (adSlot != null) {
                    return new FailedInterstitialAd(context, posId, interActionListener, StringDecoder.decode("EwAGF0UJGhgKURRICRYKAxAFClcVSAELEVkUHUtRCwkNCAA=", "ghodeyuk*8"), 3);
                } else {
                    return new FailedInterstitialAd(context, posId, interActionListener, StringDecoder.decode("BhgfDQFZGhkKSAgbBhAMFhtLQ1xHARxECwwZBw==", "ghodeyuk*8"), 1);
                }
            }
        } else {
            if (adConfig != null) {
                return new FailedInterstitialAd(context, posId, interActionListener, StringDecoder.decode("DgYGEEUXGh8KXg4GBhcNWRoZClkXGE8NFlkTGUVCAgY=", "ghodeyuk*8"), 2);
            } else {
                return new FailedInterstitialAd(context, posId, interActionListener, StringDecoder.decode("BhgfDQFZGhkKSAgbBhAMFhtLQ1xHARxECwwZBw==", "ghodeyuk*8"), 1);
            }
        }
    }

    /**
     * Same type mapping as createNativeAd, for interstitial ads.
     */
    private InterstitialAd createInterstitialAd(AdSlot adSlot, Activity context, String posId, IAdListener interActionListener) {
        String adType = selectAdType(adSlot, posId);

        if (TextUtils.isEmpty(adType)) {
            return new FailedInterstitialAd(context, posId, interActionListener,
                    StringDecoder.decode("EwAGF0UJGhgKURRICRYKAxAFClcVSAELEVkUHUtRCwkNCAA=", "ghodeyuk*8")
                    , 3);
        } else if (StringDecoder.decode("BQ0c", "ghodeyuk*8").equals(adType)) {
            return new PrimaryInterstitialAd(context, posId, interActionListener);
        } else if (StringDecoder.decode("AAwb", "ghodeyuk*8").equals(adType)) {
            return new SecondaryInterstitialAd(context, posId, interActionListener);
        } else {
            return new FailedInterstitialAd(context, posId, interActionListener, StringDecoder.decode("EgYECgoOG0tYXQYbAAo=", "ghodeyuk*8"), -1);
        }
    }

}
