/*
 * A singleton over the "union_prefs" preference file that stores a uuid and a channel string. Both
 * getters return null until a value has been stored.
 */
package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.ic.prefs.SharedPrefsHelper;

/**
 * The sdk's stored values: the report uuid and the channel read from the APK.
 */
public class Prefs extends SharedPrefsHelper {
    private static Prefs instance;

    private Prefs(Context context) {
        init(context, "union_prefs");
    }

    public static synchronized Prefs getInstance(Context context) {
        if (instance == null) {
            // Only the first call's context is used. Later calls reuse the instance whatever
            // context they pass.
            instance = new Prefs(context.getApplicationContext());
        }
        return instance;
    }

    public String getUuid() {
        return getString("uuid", null);
    }

    public void setUuid(String uuid) {
        putString("uuid", uuid);
    }

    public String getChannel() {
        return getString("channel", null);
    }

    public void saveChannel(String channel) {
        putString("channel", channel);
    }
}
