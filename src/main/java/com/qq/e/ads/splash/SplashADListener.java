package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * Events of a splash ad, as SplashAD hands them on from the plugin's view.
 */
public interface SplashADListener {
    void onADDismissed();

    /**
     * No splash ad will be shown; error carries the reason.
     */
    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    /**
     * @param millisUntilFinished time left until the splash closes by itself
     */
    void onADTick(long millisUntilFinished);
}
