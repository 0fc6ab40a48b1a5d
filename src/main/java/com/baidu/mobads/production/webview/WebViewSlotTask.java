package com.baidu.mobads.production.webview;

/**
 * Loads the remote ad container for the WebView slot off the main thread.
 */
class WebViewSlotTask implements Runnable {
    /**
     * Final, so the task always loads into the slot it was made with.
     */
    private final WebViewSlot slot;

    WebViewSlotTask(WebViewSlot slot) {
        this.slot = slot;
    }

    @Override
    public void run() {
        slot.loadRemoteContainer();
    }
}
