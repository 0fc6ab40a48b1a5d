package com.baidu.mobads.production;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mobads.interfaces.error.XAdErrorCode;
import com.baidu.mobads.openad.event.ErrorEvent;
import com.baidu.mobads.openad.http.HttpTask;
import com.baidu.mobads.openad.http.RequestConfig;
import com.baidu.mobads.openad.interfaces.event.IOAdEvent;
import com.baidu.mobads.openad.interfaces.event.IOAdEventListener;
import com.ims.snow.u796;

/**
 * Asks the ad server for a slot and hands the answer to the slot that asked: onResponse takes an
 * answer made locally, request sends the request over HTTP.
 */
public class AdListener implements IOAdEventListener {
    protected final ProductionManager slot;
    private RequestConfig config;

    public AdListener(ProductionManager slot) {
        this.slot = slot;
    }

    /**
     * The config is not used here. OverlayInterstitialSlot calls this with a locally built answer
     * instead of sending a request.
     */
    public void onResponse(RequestConfig config, String response) {
        slot.receive(response);
    }

    /**
     * Sends the request; its answer or its error reaches the slot on the main thread.
     */
    public void request(RequestConfig config, int timeout) {
        // Kept so run() can pass it to onResponse; a later request on the same listener replaces
        // it.
        this.config = config;
        HttpTask task = new HttpTask();
        // the event types that HttpTask dispatches
        task.addEventListener(u796.֏("MjojKAoYEQ5YFisHDgBLOhoGWlQCHAo="), this);
        task.addEventListener(u796.֏("MjojKAoYEQ5YFisHDgBLPAcZRUo="), this);
        task.execute(config, timeout);
    }

    @Override
    public void run(final IOAdEvent event) {
        // Whatever thread dispatched the event, the slot is touched only on the main thread, where
        // its views and timeout handler live.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Any event that is not an ErrorEvent is taken as a response body.
                if (event instanceof ErrorEvent) {
                    slot.fail(XAdErrorCode.LOAD_AD_FAILED, event.getMessage());
                } else {
                    onResponse(config, event.getMessage());
                }
            }
        });
    }
}
