/*
 * Abstract wrapper over one private SharedPreferences file chosen in init. The typed put methods
 * edit and write at once through commitEditor, and the get methods throw a RuntimeException if
 * init has not run. init must be called before any put or get.
 */
package com.vivo.ic.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ims.snow.StringDecoder;

/**
 * 封装SharedPreferences的工具类
 **/
public abstract class SharedPrefsHelper {
    private SharedPreferences prefs;
    /**
     * Set to false and never changed in this class, so writes use commit.
     */
    private boolean useApply = false;

    private void commitEditor(SharedPreferences.Editor editor) {
        StringDecoder.decode("JQkcATYRFBlPaBUNCQEXHBsITw==", "ghodeyuk*8");
        new StringBuilder().append(StringDecoder.decode("Dg4sCwgUHB9lSiYYHwgcUVxHClUmGB8IHEQ=", "ghodeyuk*8")).append(useApply);
        if (editor == null) {
            return;
        }
        // apply updates memory at once and writes to disk in the background; commit writes
        // synchronously and returns a success flag, which is ignored here.
        if (useApply) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * 初始化.
     *
     * @param context 上下文
     * @param name    SharedPreferences的name(可由用户传入)
     */
    public void init(final Context context, String name) {
        // A null or empty name throws before context is used; a null context then fails at
        // getSharedPreferences.
        if (TextUtils.isEmpty(name)) {
            throw new RuntimeException(
                    StringDecoder.decode("FAAOFgAdMwJGXSkJAgFFGhQFDUxHCgpECwwZBw==", "ghodeyuk*8"));
        }

        // MODE_PRIVATE keeps the file to this app, and instances given the same name share the
        // same stored data.
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putInt(final String key, final int value) {
        // prefs is used here without the null check the getters make, so init must have run before
        // any put.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        commitEditor(editor);
    }

    public void putLong(final String key, final long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        commitEditor(editor);
    }

    public void putString(final String key, final String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        commitEditor(editor);
    }

    public int getInt(final String key, final int defValue) {
        // A null prefs means init was never called; the new Throwable attached as cause records
        // the stack at this point.
        if (prefs == null) {
            throw new RuntimeException(
                    StringDecoder.decode("NAAOFgAdJRlPXgIaCgoGHAZLQ0tHBgAQRRAbAl4=", "ghodeyuk*8"),
                    new Throwable());
        }
        // SharedPreferences throws ClassCastException if the value stored under key is not an int;
        // the same holds for getLong and getString with their types.
        return prefs.getInt(key, defValue);
    }

    public long getLong(final String key, final long defValue) {
        if (prefs == null) {
            throw new RuntimeException(
                    StringDecoder.decode("NAAOFgAdJRlPXgIaCgoGHAZLQ0tHBgAQRRAbAl4=", "ghodeyuk*8"),
                    new Throwable());
        }
        return prefs.getLong(key, defValue);
    }

    public String getString(final String key, final String defValue) {
        if (prefs == null) {
            throw new RuntimeException(
                    StringDecoder.decode("NAAOFgAdJRlPXgIaCgoGHAZLQ0tHBgAQRRAbAl4=", "ghodeyuk*8"),
                    new Throwable());
        }
        return prefs.getString(key, defValue);
    }

}
