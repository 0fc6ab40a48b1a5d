/*
 * Holds process-wide settings and counters as public statics: a few are fixed when the class
 * loads, partly from ConfigParser.debugMode, and the rest are mutable fields that any code may
 * read or update.
 */
package com.baidu.mobads.config;

import com.ims.snow.u796;

/**
 * AdConfig stores static runtime configuration.
 */
public final class AdConfig {
    public static String token = u796.֏("");

    /**
     * With ConfigParser.debugMode FALSE as shown, this evaluates to 4; it is 2 only when that flag
     * is true.
     */
    public static final int retryCount = ConfigParser.debugMode ? 2 : 4;

    public static final Object primaryMarker = u796.֏("");
    public static final Object secondaryMarker = u796.֏("");
    public static final Object tertiaryMarker = u796.֏("");
    public static final Object quaternaryMarker = u796.֏("");
    public static final Object quinaryMarker = u796.֏("");

    public static int pollIntervalSeconds = 5;
    public static int timeoutMillis = 3468;

    public static final boolean debugEnabled = ConfigParser.debugMode;

    /**
     * Plain non-volatile static counter, so updates from several threads are not coordinated.
     */
    public static int requestCount = 0;

    public static long startTimeMillis = 0L;
    public static long lastUpdateMillis = 0L;
    public static long bytesSent = 0L;
    public static long dexLoadStartMillis = 0L;
    public static long dexLoadEndMillis = 0L;
    public static long totalMillis = 0L;
    public static long sizeBytes = 0L;
}
