package com.baidu.mobads.download;

import android.content.Context;

/**
 * The process's handler of uncaught exceptions while the remote container loads: it tells the
 * loader's listener, then hands the exception on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private final Thread.UncaughtExceptionHandler previous;
    private volatile ErrorListener listener;

    private CrashHandler() {
        // This is the handler in place when the singleton is first made. It receives every
        // exception after the listener, so that handler's behavior is kept.
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * The context is not used; one handler serves the whole process.
     */
    public static synchronized CrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void setListener(ErrorListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        this.listener = null;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Read once into a local, so a concurrent removeListener() cannot null it between the
        // check and the call.
        ErrorListener l = listener;
        if (l != null) {
            l.onCrash(ex);
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
