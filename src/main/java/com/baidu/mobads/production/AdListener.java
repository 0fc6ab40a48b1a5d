package com.baidu.mobads.production;

import com.baidu.mobads.openad.http.RequestConfig;

/**
 * Hands the ad server's answer to the slot that asked; v is the same listener under its obfuscated
 * name.
 */
public class AdListener {
    protected final ProductionManager slot;

    public AdListener(ProductionManager slot) {
        this.slot = slot;
    }

    public void onResponse(RequestConfig config, String response) {
        slot.receive(response);
    }
}
