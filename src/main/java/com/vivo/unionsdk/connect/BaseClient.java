package com.vivo.unionsdk.connect;

import android.content.Context;

/**
 * A plugin client: connects to the plugin's side and reports the result to its callback.
 */
public abstract class BaseClient {
    protected Context context;
    protected String appId;
    protected int mode;
    /**
     * Null after disconnect, so subclasses must check it before every call.
     */
    protected Callback callback;

    public BaseClient(Context context, String appId, int mode, Callback callback) {
        this.context = context;
        this.appId = appId;
        this.mode = mode;
        this.callback = callback;
    }

    public abstract void connect();

    /**
     * Drops the callback, so a result that arrives after this is not reported.
     */
    public void disconnect() {
        callback = null;
    }

    /**
     * A connect result is a state: 0 connected, 3 bind refused, 4 remote error.
     */
    public interface Callback {
        void onStateChanged(int state);

        /**
         * By default a connect result goes through onStateChanged. Override this to tell the two
         * apart.
         */
        default void onConnectResult(int result) {
            onStateChanged(result);
        }
    }
}
