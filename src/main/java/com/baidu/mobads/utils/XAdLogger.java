/*
 * Writes the SDK's messages to the Android log under one tag, at debug, info, warning or error
 * level, each through the same two helpers. One helper builds the text and the other picks the
 * stack to print.
 */
package com.baidu.mobads.utils;

import android.util.Log;

import com.baidu.mobads.interfaces.utils.IXAdLogger;

/**
 * Writes the SDK's log to the Android log. A Throwable among the parts goes out with its stack.
 */
public class XAdLogger implements IXAdLogger {
    private static final String TAG = "XAdLogger";

    private static String text(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (!(part instanceof Throwable)) {
                // The space goes only between printed parts, so ("a", 1) gives "a 1"; a null part
                // prints as "null".
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    private static Throwable error(Object... parts) {
        for (Object part : parts) {
            if (part instanceof Throwable) {
                // Only the first Throwable is kept; any later one is left out of both the text and
                // the stack.
                return (Throwable) part;
            }
        }
        return null;
    }

    @Override
    public void d(Object... parts) {
        Log.d(TAG, text(parts), error(parts));
    }

    @Override
    public void i(Object... parts) {
        Log.i(TAG, text(parts), error(parts));
    }

    @Override
    public void w(Object... parts) {
        Log.w(TAG, text(parts), error(parts));
    }

    @Override
    public void e(Object... parts) {
        Log.e(TAG, text(parts), error(parts));
    }
}
