package com.baidu.mobads.production.interstitial2;

import android.view.ViewGroup;

import com.ims.snow.StringDecoder;

class RemoveTask implements Runnable {
    private final InterstitialSlot slot;

    RemoveTask(InterstitialSlot slot) {
        this.slot = slot;
    }

    @Override
    public void run() {
        this.slot.logger.d(StringDecoder.decode(""));
        try {
            if (this.slot.containerLayout.getParent() != null) {
                ((ViewGroup) this.slot.containerLayout.getParent()).removeView(this.slot.containerLayout);
            }

            this.slot.containerLayout.removeAllViews();
        } catch (Exception e) {
            this.slot.logger.d(StringDecoder.decode(""), e);
        }
    }
}
