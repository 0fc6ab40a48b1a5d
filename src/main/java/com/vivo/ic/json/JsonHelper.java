package com.vivo.ic.json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a field by key; a null object or an absent key gives 0 or null.
 */
public class JsonHelper {
    public static int getInt(String key, JSONObject json) {
        // A missing key or a non-number value gives 0, just as a real 0 does.
        return json == null || key == null ? 0 : json.optInt(key);
    }

    public static String getString(String key, JSONObject json) {
        // An explicit JSON null gives null here, where optString alone would give the text "null".
        return json == null || key == null || json.isNull(key) ? null : json.optString(key);
    }

    public static JSONObject getJSONObject(String key, JSONObject json) {
        // A value of another type also gives null.
        return json == null || key == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject json) {
        return json == null || key == null ? null : json.optJSONArray(key);
    }
}
