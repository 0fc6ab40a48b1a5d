package com.vivo.unionsdk.report;

import android.content.Context;

import com.vivo.unionsdk.Prefs;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one statistics report through StatReporter.
 */
public class ReportSender {

    /**
     * The report carries the stored channel.
     */
    public static void send(Map params, Context context, int type, String packageName, String command) {
        // Copied into a new HashMap, so changes made while reporting do not reach the caller's
        // map.
        send(new HashMap(params), context, type, packageName, command, true);
    }

    public static void send(HashMap params, Context context, int type, String packageName, String command, boolean withChannel) {
        // withChannel is passed through unchanged.
        StatReporter.report(params, context, type, packageName, command, withChannel);
    }

    /**
     * The channel read from the package's APK, or null before ChannelReadTask stored one.
     */
    public static String getPackageValue(Context context, String packageName) {
        return Prefs.getInstance(context).getChannel();
    }
}
