package com.baidu.mobads.production.interstitial2;

import android.graphics.Color;
import android.view.View;

import com.ims.snow.StringDecoder;

class ShowTask implements Runnable {
    private final InterstitialSlot slot;

    ShowTask(InterstitialSlot slot) {
        this.slot = slot;
    }

    @Override
    public void run() {
        if (this.slot.isVideoBeforePlay()) {
            this.slot.containerLayout.setBackgroundColor(Color.argb(0x33, 0, 0, 0));
        }

        if (this.slot.adContainer.getAdView() != null) {
            this.slot.adContainer.getAdView().setVisibility(View.VISIBLE);
        }

        if (this.slot.shouldShowCountdown()) {
            this.slot.logger.d(StringDecoder.decode(""));
            this.slot.stopCountdown();
            this.slot.containerLayout.addView(this.slot.createCountdownView(), this.slot.createCornerParams());
        }
    }
}
