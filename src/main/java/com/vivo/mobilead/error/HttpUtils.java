/*
 * Static helpers for the request classes. On the request side, sign parses a URL's query with
 * parseQuery, signs it through HttpClient.sign and appends the signature with appendParam, while
 * signParams signs a parameter map and stores the signature in that map; replaceMacros fills
 * placeholders in a URL. On the response side, flattenHeaders, parseCharset, copyStream and
 * readAll turn a connection's headers and body into what the request classes consume.
 */
package com.vivo.mobilead.error;

import android.text.TextUtils;

import com.ims.snow.StringDecoder;
import com.vivo.ic.VLog;
import com.vivo.mobilead.util.MacroUtils;
import com.vivo.mobilead.util.VADLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpUtils extends BaseNetwork {


    public static String passThrough(String src) {
        return src;
    }


    /**
     * Builds a map of URL-decoded query values. A URL containing the marker is split and only
     * piece 1 is kept; when nothing follows the marker the split yields one piece, the index
     * throws, and the query becomes empty. An empty query, or one lacking the pair separator,
     * returns an empty map.
     */
    private static HashMap parseQuery(String contentUrl) {
        HashMap result = new HashMap();

        String query = "";
        if (contentUrl.contains(StringDecoder.decode("WA==", "ghodeyuk*8"))) {
            try {
                query = contentUrl.split(StringDecoder.decode("O1c=", "ghodeyuk*8"))[1];
            } catch (Exception e) {
                query = "";
                e.printStackTrace();
            }
        } else {
            query = contentUrl;
        }
        if (TextUtils.isEmpty(query) || !query.contains(StringDecoder.decode("Wg==", "ghodeyuk*8"))) {
            VLog.e(StringDecoder.decode("LxwbFDANHAdZ", "ghodeyuk*8"), StringDecoder.decode("DA0WMRcVVQJZGAIFHxAc", "ghodeyuk*8"));
            return result;
        }
        String[] parts = query.split(StringDecoder.decode("QQ==", "ghodeyuk*8"));

        for (int i = 0; i < parts.length; ++i) {
            String part = parts[i];
            String[] subPart = part.split(StringDecoder.decode("Wg==", "ghodeyuk*8"));
            // split drops trailing empty strings, so a part ending in the pair separator arrives
            // with one piece and maps its key to an empty string, like a part with no separator;
            // only pieces 0 and 1 are used.
            if (subPart.length > 1) {
                if (TextUtils.isEmpty(subPart[1])) {
                    subPart[1] = "";
                }

                String value = subPart[1];

                try {
                    // If the charset name is unsupported the raw value is kept; a later part with
                    // the same key overwrites an earlier one.
                    value = URLDecoder.decode(value, StringDecoder.decode("MjwpSV0=", "ghodeyuk*8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                result.put(subPart[0], value);
            } else if (subPart.length == 1) {
                result.put(subPart[0], "");
            }
        }

        return result;
    }


    /**
     * Signs with the parsed query as the parameter map and appends the result under a decoded key;
     * any exception is printed and the URL comes back unsigned.
     */
    public static String sign(String contentUrl) {
        String result = contentUrl;
        HashMap params = parseQuery(contentUrl);

        try {
            String signature = HttpClient.sign(StringDecoder.decode("IC07", "ghodeyuk*8"), contentUrl, params);
            VADLog.d(StringDecoder.decode("LxwbFDANHAdZ", "ghodeyuk*8"), StringDecoder.decode("FAEICl8=", "ghodeyuk*8") + signature);
            result = appendParam(contentUrl, StringDecoder.decode("FA==", "ghodeyuk*8"), signature);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Each placeholder is replaced everywhere it occurs, and only if present. Only time is
     * URL-encoded; the macro value is inserted as MacroUtils returns it, and the floats use
     * String.valueOf, so 2.5f becomes 2.5.
     */
    public static String replaceMacros(String contentUrl, long time, float os, float mms) {
        if (contentUrl.contains(StringDecoder.decode("ODc7Nzom", "ghodeyuk*8"))) {
            contentUrl = contentUrl.replace(StringDecoder.decode("ODc7Nzom", "ghodeyuk*8"), urlEncode(String.valueOf(time)));
        }

        if (contentUrl.contains(StringDecoder.decode("ODcmNDom", "ghodeyuk*8"))) {
            contentUrl = contentUrl.replace(StringDecoder.decode("ODcmNDom", "ghodeyuk*8"), MacroUtils.getMacroValue());
        }

        if (contentUrl.contains(StringDecoder.decode("ODc3Ozo=", "ghodeyuk*8"))) {
            contentUrl = contentUrl.replace(StringDecoder.decode("ODc3Ozo=", "ghodeyuk*8"), String.valueOf(os));
        }

        if (contentUrl.contains(StringDecoder.decode("ODc2Ozo=", "ghodeyuk*8"))) {
            contentUrl = contentUrl.replace(StringDecoder.decode("ODc2Ozo=", "ghodeyuk*8"), String.valueOf(mms));
        }

        return contentUrl;
    }

    /**
     * URLEncoder turns a space into a plus sign, so 1 2 becomes 1+2; if encoding fails, the input
     * is returned unencoded.
     */
    public static String urlEncode(String contentUrl) {
        try {
            return URLEncoder.encode(contentUrl, StringDecoder.decode("EhwJSV0=", "ghodeyuk*8"));
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode("LxwbFDANHAdZ", "ghodeyuk*8"), StringDecoder.decode("EhoDRAAXFgROXUcNHRYKC1UDS0gXDQEX", "ghodeyuk*8"), e);
            return contentUrl;
        }
    }

    /**
     * The separator depends on whether the URL already contains the marker that parseQuery also
     * tests; only the value is URL-encoded, the key is appended as given.
     */
    public static String appendParam(String contentUrl, String key, String value) {
        StringBuilder sb;
        if (contentUrl.contains(StringDecoder.decode("WA==", "ghodeyuk*8"))) {
            sb = new StringBuilder();
            sb.append(contentUrl).append(StringDecoder.decode("QQ==", "ghodeyuk*8")).append(key).append(StringDecoder.decode("Wg==", "ghodeyuk*8")).append(urlEncode(value));
            return sb.toString();
        } else {
            sb = new StringBuilder();
            sb.append(contentUrl).append(StringDecoder.decode("WA==", "ghodeyuk*8")).append(key).append(StringDecoder.decode("Wg==", "ghodeyuk*8")).append(urlEncode(value));
            return sb.toString();
        }
    }

    /**
     * Returns the charset parameter from the Content-Type header, or the given default when it is
     * missing. The lookup is case-sensitive on the header name.
     */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        // Part 0, the media type, is skipped; each later part is trimmed and must split into
        // exactly two pieces whose name matches case-sensitively. The first match is returned
        // as-is, without stripping quotes.
        String value = headers.get(StringDecoder.decode("JAcBEAAXAUZ+QRcN", "ghodeyuk*8"));
        if (value != null) {
            String[] parts = value.split(StringDecoder.decode("XA==", "ghodeyuk*8"));

            for (int i = 1; i < parts.length; ++i) {
                String part = parts[i];
                String[] subParts = part.trim().split(StringDecoder.decode("Wg==", "ghodeyuk*8"));
                if (subParts.length == 2 && subParts[0].equals(StringDecoder.decode("BAAOFhYcAQ==", "ghodeyuk*8"))) {
                    return subParts[1];
                }
            }
        }

        return defaultCharset;
    }


    /**
     * Keeps only the first value for each name and skips the null key, which HttpURLConnection
     * uses for the status line; null or empty input gives an empty map.
     */
    public static Map<String, String> flattenHeaders(Map<String, List<String>> srcHeaders) {
        HashMap headers = new HashMap();
        if (srcHeaders != null && srcHeaders.size() > 0) {
            Iterator iterator = srcHeaders.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (entry.getKey() != null) {
                    List values = (List) entry.getValue();
                    headers.put(entry.getKey(), values.get(0));
                }
            }
        }

        return headers;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; out is flushed and closed even when
     * reading fails, while in is left for the caller to close.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] bytes = new byte[1024];
        try {
            for (int count = -1; (count = in.read(bytes, 0, 1024)) != -1; ) {
                out.write(bytes, 0, count);
            }
        } finally {
            if (out != null) {
                out.flush();
                out.close();
            }
        }
    }

    /**
     * Unlike sign, this mutates the caller's map by putting the signature into it; on failure the
     * map is left unsigned.
     */
    public static void signParams(String contentUrl, Map<String, String> parameters) {
        try {
            String signature = HttpClient.sign(StringDecoder.decode("Nyc8MA==", "ghodeyuk*8"), contentUrl, parameters);
            VADLog.d(StringDecoder.decode("LxwbFDANHAdZ", "ghodeyuk*8"), StringDecoder.decode("FAEICl8=", "ghodeyuk*8") + signature);
            parameters.put(StringDecoder.decode("FA==", "ghodeyuk*8"), signature);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads to end of stream in 8192-byte chunks without closing it; an empty stream gives a
     * zero-length array.
     */
    public static byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];

            int count;
            while ((count = stream.read(buf, 0, 8192)) != -1) {
                bos.write(buf, 0, count);
            }
        } finally {
            bos.flush();
        }

        return bos.toByteArray() != null ? bos.toByteArray() : new byte[0];
    }
}
