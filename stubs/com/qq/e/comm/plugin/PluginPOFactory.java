// Stand-in for the downloaded ad plugin (outside code), which PM hands out where it would load the plugin.
// No ad server stands behind it: the splash shows an empty view for five seconds with its countdown, and the
// native video ad answers every load with "no ad".
package com.qq.e.comm.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.pi.NSPVI;
import com.qq.e.comm.pi.NVADI;
import com.qq.e.comm.pi.POFactory;

public class PluginPOFactory implements POFactory {

    @Override
    public NSPVI getNativeSplashAdView(Context context, String appId, String posId) {
        return new SplashView(context);
    }

    @Override
    public NVADI getNativeVideoADDelegate(Context context, String appId, String posId, ADListener listener) {
        return new NativeVideoAD(listener);
    }

    static final class SplashView extends FrameLayout implements NSPVI {
        private static final long SHOW_TIME = 5000;
        private static final long TICK = 1000;

        private ADListener listener;
        private View skipView;
        private long left;
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (left <= 0) {
                    dismiss();
                    return;
                }
                emit(5, left);
                left -= TICK;
                postDelayed(this, TICK);
            }
        };

        SplashView(Context context) {
            super(context);
        }

        @Override
        public void setFetchDelay(int delay) {
            // nothing is fetched
        }

        @Override
        public void setAdListener(ADListener listener) {
            this.listener = listener;
        }

        @Override
        public void setSkipView(View view) {
            this.skipView = view;
        }

        @Override
        public void fetchAndShowIn(ViewGroup container) {
            container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    emit(4);
                }
            });
            if (skipView != null) {
                skipView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
            emit(3);
            left = SHOW_TIME;
            tick.run();
        }

        private void dismiss() {
            removeCallbacks(tick);
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
                emit(1);
            }
        }

        private void emit(int type, Object... paras) {
            if (listener != null) {
                listener.onADEvent(new ADEvent(type, paras));
            }
        }
    }

    static final class NativeVideoAD implements NVADI {
        private static final int NO_AD = 501;

        private final ADListener listener;

        NativeVideoAD(ADListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(int count) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onADEvent(new ADEvent(1, NO_AD));
                }
            });
        }

        @Override
        public void setBrowserType(int browserType) {
            // no ad is ever clicked
        }

        @Override
        public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
            // no ad is ever downloaded
        }
    }
}
