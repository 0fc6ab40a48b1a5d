package com.baidu.mobads.download;

import android.os.Handler;
import android.os.Looper;

/**
 * The default receiver of the loader's result messages, on the main thread.
 */
class MainHandler extends Handler {
    /**
     * Messages run on the thread of the given looper, so the main looper must be passed.
     */
    MainHandler(Looper looper) {
        super(looper);
    }
}
