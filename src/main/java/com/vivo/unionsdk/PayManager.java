package com.vivo.unionsdk;

/**
 * Hands payment results and the plugin's state to the game's listener.
 */
public class PayManager {
    private static PayManager instance;
    /**
     * One listener at a time. setListener replaces it, and null silences every event.
     */
    private PayListener listener;

    public interface PayListener {
        void onPaySuccess(String orderId);

        void onPayResult(String orderId, boolean finished);

        void onPayFailed(String orderId, String resultCode, String extra);

        void onStateChanged(int state);
    }

    /**
     * Synchronized so two threads cannot create two instances.
     */
    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void setListener(PayListener listener) {
        this.listener = listener;
    }

    public void onPaySuccess(String orderId) {
        // With no listener the event is dropped, not kept for a later listener.
        if (listener != null) {
            listener.onPaySuccess(orderId);
        }
    }

    public void onPayResult(String orderId, boolean finished) {
        if (listener != null) {
            listener.onPayResult(orderId, finished);
        }
    }

    public void onPayFailed(String orderId, String resultCode, String extra) {
        if (listener != null) {
            listener.onPayFailed(orderId, resultCode, extra);
        }
    }

    public void notifyState(int newState) {
        if (listener != null) {
            listener.onStateChanged(newState);
        }
    }

    /**
     * The connection to the remote service is gone: back to 1, the controller's first state
     * (nothing loaded or connected).
     */
    public void resetState() {
        notifyState(1);
    }
}
