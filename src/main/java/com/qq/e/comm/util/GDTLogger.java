/*
 * Writes every message under one tag to Android's log; report also hands the message and throwable
 * to StatusReporter.
 */
package com.qq.e.comm.util;

import android.util.Log;

import com.qq.e.comm.services.StatusReporter;

/**
 * The SDK's log. report() also sends the error to the server through StatusReporter.
 */
public final class GDTLogger {
    private static final String TAG = "GDTLogger";

    private GDTLogger() {}

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void report(String msg) {
        // The null throwable is passed on to both the log and the reporter.
        report(msg, null);
    }

    public static void report(String msg, Throwable t) {
        // Logs at error level first, so the message is in the local log even if StatusReporter
        // throws.
        e(msg, t);
        StatusReporter.reportError(msg, t);
    }
}
