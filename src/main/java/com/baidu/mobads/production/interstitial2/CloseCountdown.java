package com.baidu.mobads.production.interstitial2;

import android.os.CountDownTimer;

import com.ims.snow.StringDecoder;

class CloseCountdown extends CountDownTimer {
    private final InterstitialSlot slot;

    CloseCountdown(InterstitialSlot slot, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.slot = slot;
    }

    @Override
    public void onFinish() {
        this.slot.logger.d(StringDecoder.decode(""));
        this.slot.removeViewOnUiThread();
        this.slot.adContainer.stop();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        int seconds = (int) (millisUntilFinished / 1000L);
        if (seconds > 5) {
            seconds = 5;
        }

        this.slot.countdownText.setText(String.valueOf(seconds));
    }
}
