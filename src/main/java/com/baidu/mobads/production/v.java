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
 * AdListener under its obfuscated name, which also asks the ad server: a(RequestConfig, String) takes an
 * answer made locally, a(RequestConfig, int) sends the request over HTTP.
 */
public class v extends AdListener implements IOAdEventListener {
    private RequestConfig config;

    public v(ProductionManager slot) {
        super(slot);
    }

    public void a(RequestConfig config, String response) {
        onResponse(config, response);
    }

    /**
     * Sends the request; its answer or its error reaches the slot on the main thread.
     */
    public void a(RequestConfig config, int timeout) {
        this.config = config;
        HttpTask task = new HttpTask();
        // the event types that HttpTask dispatches
        task.addEventListener(u796.֏("MjojKAoYEQ5YFisHDgBLOhoGWlQCHAo="), this);
        task.addEventListener(u796.֏("MjojKAoYEQ5YFisHDgBLPAcZRUo="), this);
        task.execute(config, timeout);
    }

    @Override
    public void run(final IOAdEvent event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (event instanceof ErrorEvent) {
                    slot.a(XAdErrorCode.LOAD_AD_FAILED, event.getMessage());
                } else {
                    onResponse(config, event.getMessage());
                }
            }
        });
    }
}
