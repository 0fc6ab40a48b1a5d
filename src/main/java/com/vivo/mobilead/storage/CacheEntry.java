/*
 * Holds one cached record: a key and data string plus timestamp, type, status, state, flags, tag,
 * two extra strings and the database row id. CacheManager turns an entry into column values when
 * inserting, rebuilds entries from query rows with the six-argument constructor and the setters,
 * and writes the status back by row id. The static replacePlaceholders helper rewrites a key
 * string from a placeholder map and does not touch any instance.
 */
package com.vivo.mobilead.storage;

import android.text.TextUtils;

import com.ims.snow.StringDecoder;
import com.vivo.mobilead.util.VADLog;

import java.util.Map;
import java.util.Set;

public class CacheEntry {

    private String key;

    private String data;

    private String extraText;

    private String extraInfo;

    private String tag;

    private long timestamp;

    private int type;

    private int status;

    private int state;

    /**
     * Row id in the cache table; stays -1 until CacheManager's insert task stores the id SQLite
     * returns, which is itself -1 when the insert fails.
     */
    private long rowId;

    private int flags = 0;

    /**
     * A fresh entry is stamped with the current wall-clock time, type 1, status 0 and row id -1,
     * since no row exists for it yet.
     */
    public CacheEntry(String key, String data) {
        this.key = key;
        this.data = data;
        this.timestamp = System.currentTimeMillis();
        this.type = 1;
        this.status = 0;
        this.rowId = -1L;
    }

    /**
     * Rebuilds an entry from stored values; the extra strings, tag, state and flags are applied
     * afterwards through the setters.
     */
    public CacheEntry(String key, String data, long timestamp, int type, int status, long rowId) {
        this.key = key;
        this.data = data;
        this.timestamp = timestamp;
        this.type = type;
        this.status = status;
        this.rowId = rowId;
    }

    public long getRowId() {
        return rowId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    /**
     * Passes key through MacroReplacer once per map entry, feeding each result into the next call,
     * so the key set's iteration order can change the outcome. A null map returns key unchanged,
     * and null or empty values are skipped. Example: with {a->x, b->""} only the pair for a is
     * applied.
     */
    public static String replacePlaceholders(String key, Map<String, String> keywords) {
        if (keywords == null) {
            return key;
        }
        Set<String> keys = keywords.keySet();
        for (String placeholder : keys) {
            String value = keywords.get(placeholder);
            VADLog.d(StringDecoder.decode("NQ0fCxcNMQpeWQ==", "ghodeyuk*8"), StringDecoder.decode("BR0GCAEsBwcQ", "ghodeyuk*8") + placeholder + StringDecoder.decode("XQ==", "ghodeyuk*8") + value);
            if (!TextUtils.isEmpty(value)) {
                key = com.vivo.mobilead.manager.MacroReplacer.replace(key, placeholder, value);
            }
        }
        VADLog.d(StringDecoder.decode("NQ0fCxcNMQpeWQ==", "ghodeyuk*8"), StringDecoder.decode("MwAKRAcMHAdObRUEVQ==", "ghodeyuk*8") + key);
        return key;
    }

    public String getKey() {
        return this.key;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getType() {
        return this.type;
    }

    public int getStatus() {
        return this.status;
    }

    public String getData() {
        return this.data;
    }

    public String getExtraText() {
        return this.extraText;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }


    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getState() {
        return this.state;
    }

    public int getFlags() {
        return this.flags;
    }
}
