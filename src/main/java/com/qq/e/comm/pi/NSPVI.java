/*
 * Configures a splash ad view's delay, listener and skip view, then fetches and shows the ad in a
 * container.
 */
package com.qq.e.comm.pi;

import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.adevent.ADListener;

/**
 * The plugin's splash ad view.
 */
public interface NSPVI {
    void setFetchDelay(int delay);

    void setAdListener(ADListener listener);

    void setSkipView(View view);

    void fetchAndShowIn(ViewGroup container);
}
