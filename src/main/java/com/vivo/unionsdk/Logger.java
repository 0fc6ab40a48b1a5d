/*
 * Logs through android.util.Log. Debug and info go through d and i, which check isDebug, while w
 * and e always write. The long-named methods (debug, info, warn, error) only forward to the short
 * ones, so they share the same gating and stage prefix.
 */
package com.vivo.unionsdk;

import android.util.Log;

/**
 * Log output of the sdk. Debug and info lines are written only when isDebug is set; each line
 * carries the current stage.
 */
public class Logger {
    public static boolean isDebug = false;
    private static Stage stage;

    public enum Stage {
        CONNECT
    }

    public static void setStage(Stage newStage) {
        // Passing null removes the prefix from later lines.
        stage = newStage;
    }

    private static String format(String msg) {
        // With stage CONNECT, "bound" becomes "[CONNECT] bound". While no stage is set, the
        // message is written unchanged.
        return stage == null ? msg : "[" + stage + "] " + msg;
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, format(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, format(msg));
        }
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, format(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, format(msg), tr);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, format(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, format(msg), tr);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }
}
