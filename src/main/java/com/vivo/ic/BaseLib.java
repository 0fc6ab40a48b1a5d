package com.vivo.ic;

import android.content.Context;

/**
 * Holds the application context that the host hands in through init.
 */
public class BaseLib {
    private static Context sContext;

    public static void init(Context context) {
        // Only the application context is kept, so an activity passed in is never held. A null
        // argument clears it.
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
