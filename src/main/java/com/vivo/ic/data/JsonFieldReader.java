package com.vivo.ic.data;

import com.vivo.ic.json.JsonHelper;

import org.json.JSONObject;

public class JsonFieldReader {
    // Same contract as JsonHelper.getString: null when the field is absent.
    public static String getOptionalString(String key, JSONObject json) {
        return JsonHelper.getString(key, json);
    }
}
