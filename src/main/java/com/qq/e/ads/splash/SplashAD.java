/*
 * Starts a splash ad entirely inside the constructor. It validates the arguments and the
 * environment, calls GDTADManager.initWith on the caller's thread, and gets an NSPVI from the
 * POFactory. It then sets the fetch delay, the listener adapter and the skip view before calling
 * fetchAndShowIn. Each failure path ends in a single onNoAD with an error code. On success, later
 * callbacks come through ADListenerAdapter.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ims.snow.u799;
import com.qq.e.comm.SdkHelper;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.plugin.PluginLoadException;
import com.qq.e.comm.pi.NSPVI;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;

public final class SplashAD {
    private SplashADListener listener;
    private NSPVI nativeSplashAdView;

    /**
     * Maps event types: 1 dismissed, 2 no ad with an Integer code, 3 presented, 4 clicked, 5 tick
     * with a Long value; any other type is ignored.
     */
    class ADListenerAdapter implements ADListener {
        private SplashAD splashAD = SplashAD.this;

        private ADListenerAdapter() {}

        @Override
        public void onADEvent(ADEvent event) {
            // With no listener, events are logged and dropped.
            if (this.splashAD.listener == null) {
                GDTLogger.e(u799.֏("NBgDBRYRNC9mURQcCgoAC1VWFxgJHQMI", "ghodeyuk*8"));
                return;
            }
            switch (event.getType()) {
                case 1:
                    this.splashAD.listener.onADDismissed();
                    return;
                case 2:
                    // Needs exactly one Integer parameter, which is turned into an AdError; any
                    // other shape only logs.
                    if (event.getParas().length == 1 && (event.getParas()[0] instanceof Integer)) {
                        this.splashAD.listener.onNoAD(SdkHelper.toAdError(((Integer) event.getParas()[0]).intValue()));
                        return;
                    } else {
                        GDTLogger.e(u799.֏("NBgDBRYRVQREdggpK0QADxAFXhgADRtEFRgHCkdLRw0dFgoLWw==", "ghodeyuk*8"));
                        return;
                    }
                case 3:
                    this.splashAD.listener.onADPresent();
                    return;
                case 4:
                    this.splashAD.listener.onADClicked();
                    return;
                case 5:
                    // Needs exactly one Long parameter, which is passed to onADTick unchanged.
                    if (event.getParas().length == 1 && (event.getParas()[0] instanceof Long)) {
                        this.splashAD.listener.onADTick(((Long) event.getParas()[0]).longValue());
                        return;
                    } else {
                        GDTLogger.e(u799.֏("NBgDBRYRVQREeSM8BgcOWRAdT1YTSAgBEVkFClhZCkgKFhcWB0U=", "ghodeyuk*8"));
                        return;
                    }
                default:
                    return;
            }
        }
    }

    public SplashAD(Activity activity, ViewGroup container, String appId, String posId, SplashADListener splashADListener) {
        // Uses a fetchDelay of 0.
        this(activity, container, appId, posId, splashADListener, 0);
    }

    public SplashAD(Activity activity, ViewGroup container, String appId, String posId, SplashADListener splashADListener,
            int fetchDelay) {
        // Passes a null skipView, which is still handed to setSkipView on success.
        this(activity, container, null, appId, posId, splashADListener, fetchDelay);
    }

    /**
     * Failure codes: 2001 for bad arguments, 4002 when SdkHelper.checkEnvironment(activity) fails,
     * 200101 when init fails, 200102 for a PluginLoadException, 200103 when there is no view, and 605
     * for any other throwable.
     */
    public SplashAD(Activity activity, ViewGroup container, View skipView, String appId, String posId,
            SplashADListener splashADListener, int fetchDelay) {
        // Stored before validation so that the adapter can reach it once events start.
        this.listener = splashADListener;
        int errorCode;
        // Bad arguments set code 2001, which falls through to the notifyNoAd call at the end.
        if (StringUtil.isEmpty(appId) || StringUtil.isEmpty(posId) || container == null || activity == null) {
            GDTLogger.e(String.format(
                    u799.֏("NBgDBRYRNC8KewgGHBAXDBYfRUpHGA4WBBQGS09KFQcdSEUYBRtDXFpNHEgVFgYiTgVCG0MHChcBDlJMWk0c", "ghodeyuk*8"), new Object[] {
                            appId, posId, activity
                    }));
            errorCode = 2001;
        } else if (SdkHelper.checkEnvironment(activity)) {
            try {
                // Unlike NativeMediaAD, init runs synchronously here, so the constructor can block
                // until initWith returns.
                if (GDTADManager.getInstance().initWith(activity, appId)) {
                    this.nativeSplashAdView = GDTADManager.getInstance().getPM().getPOFactory().getNativeSplashAdView(
                            activity, appId, posId);
                    // The listener is attached before fetchAndShowIn so that events raised during
                    // the fetch reach it. The return then skips the final notifyNoAd call.
                    if (this.nativeSplashAdView != null) {
                        this.nativeSplashAdView.setFetchDelay(fetchDelay);
                        this.nativeSplashAdView.setAdListener(new ADListenerAdapter());
                        this.nativeSplashAdView.setSkipView(skipView);
                        this.nativeSplashAdView.fetchAndShowIn(container);
                        return;
                    }
                    GDTLogger.e(u799.֏("NBgDBRYRNA98UQIfTwcXHBQfT1xHChZEAxgWH0VKHkgdAREMBwUKVhIEAw==", "ghodeyuk*8"));
                    errorCode = 200103;
                } else {
                    GDTLogger.e(u799.֏("IQkGCEUNGktjVg4cTyMhLVUqbhg0LCRIRQsQG0VKE0gDCwIaFB8KUQkOAEQDEBkfT0pHChZEAh0BNEtcOAUABg==", "ghodeyuk*8"));
                    // Notifies and returns directly rather than setting errorCode, with the same
                    // outcome for the listener.
                    notifyNoAd(splashADListener, 200101);
                    return;
                }
            } catch (PluginLoadException e) {
                GDTLogger.e(u799.֏("IQkGCEUNGktDVg4cTxcVFRQYQhgXBBoDDBc=", "ghodeyuk*8"), e);
                errorCode = 200102;
            } catch (Throwable th) {
                GDTLogger.e(u799.֏("MgYECgoOG0tvQAQNHxAMFhs=", "ghodeyuk*8"), th);
                errorCode = 605;
            }
        } else {
            GDTLogger.e(u799.֏("NQ0eEQwLEA8KeQQcBhIMDQxEeV0VHgYHAFYlDlhVDhscDQoXVSVFTEcsCgcJGAcOThgOBk8lCx0HBENcKgkBDQMcBh8EQAoE", "ghodeyuk*8"));
            errorCode = 4002;
        }
        // Shared exit for every failure except the init-failure branch, which notifies on its own.
        notifyNoAd(splashADListener, errorCode);
    }

    /**
     * With a null listener, failures are only logged.
     */
    private static void notifyNoAd(SplashADListener splashADListener, int errorCode) {
        if (splashADListener != null) {
            splashADListener.onNoAD(SdkHelper.toAdError(errorCode));
        }
    }
}
