/*
 * Static helpers that parse strings as Android Uris to read the path and two fixed query
 * parameters, test a fixed prefix, read one string field from JSON text, and sort a key into type
 * codes 0 to 3 by substring.
 */
package com.vivo.ic.data;

import android.net.Uri;
import android.text.TextUtils;

import com.ims.snow.StringDecoder;

import org.json.JSONObject;

public class UriUtils {

    public static String extractPath(String uri) {
        // String.replace is literal, not a regex, and removes every occurrence of the decoded text
        // from the path, not just a leading one.
        return Uri.parse(uri).getPath().replace(StringDecoder.decode("SA==", "ghodeyuk*8"), "");
    }

    public static String getQueryParam1(String uri) {
        // getQueryParameter returns the decoded value of the first occurrence and null when the
        // parameter is absent.
        return Uri.parse(uri).getQueryParameter(StringDecoder.decode("BAkDCAcYFgA=", "ghodeyuk*8"));
    }

    public static String getQueryParam2(String uri) {
        return Uri.parse(uri).getQueryParameter(StringDecoder.decode("AwkbBQ==", "ghodeyuk*8"));
    }

    /**
     * Null or empty URLs return false.
     */
    public static boolean hasPrefix(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            return url.startsWith(StringDecoder.decode("DRsNFgwdEg4=", "ghodeyuk*8"));
        }
    }

    /**
     * Returns null for empty input, malformed JSON or a missing key, because JSONObject.getString
     * throws on a missing key and the exception is caught.
     */
    public static String getJsonString(String jsonText) {
        if (TextUtils.isEmpty(jsonText)) {
            return null;
        }
        String msg = null;
        try {
            JSONObject json = new JSONObject(jsonText);
            msg = json.getString(StringDecoder.decode("CQcbBwoUBQpeUQUEBhAc", "ghodeyuk*8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }
    
    /**
     * Checks run in order and the first match wins, so a key that holds several markers gets the
     * lowest matching code; no match gives 0, and sessionKey must not be null.
     */
    public static int parseType(String sessionKey) {
        int type = 0;
        if (sessionKey.contains(StringDecoder.decode("DQkZBQYYGQc=", "ghodeyuk*8"))) {
            type = 1;
        } else if (sessionKey.contains(StringDecoder.decode("DQkZBRccBhtFVhQN", "ghodeyuk*8"))) {
            type = 2;
        } else if (sessionKey.contains(StringDecoder.decode("DQkZBQYWGAZFVg==", "ghodeyuk*8"))) {
            type = 3;
        }
        return type;
    }
}
