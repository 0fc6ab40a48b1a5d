package com.vivo.unionsdk.connect;

import android.content.Context;

/**
 * In-process client, used when no recent enough remote service is installed; it is connected at
 * once.
 */
public class LocalClient extends BaseClient {

    public LocalClient(Context context, String appId, int mode, Callback callback) {
        super(context, appId, mode, callback);
    }

    @Override
    public void connect() {
        // Nothing is reported when disconnect ran before connect.
        if (callback != null) {
            // 0 means connected, reported within connect itself.
            callback.onConnectResult(0);
        }
    }
}
