/*
 * Computes a request signature. It joins the upper-cased method, the URL path and a query string
 * with carriage returns, then hashes the result with Md5Util. The query string holds the
 * parameters URL-encoded and sorted by key, followed by one fixed pair that is always appended
 * last.
 */
package com.vivo.mobilead.error;

import com.ims.snow.StringDecoder;
import com.vivo.mobilead.util.VADLog;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
* 请求处理
 */
public class HttpClient {

    /**
     * @param method 请求方法
     * @param urlstr 请求地址
     * @param paramMap 参数集合
     * @return 返回md5处理后的字符串
     * @throws Exception 抛出异常
     */
    public static String sign(String method, String urlstr, Map<String,String> paramMap)
            throws Exception {
        // Only the path of the parsed URL enters the signature. Host, port and any query in urlstr
        // have no effect, and a malformed address throws before anything is logged.
        URL url = new URL(urlstr);
        VADLog.d(StringDecoder.decode(
                "NAEICgAL", "ghodeyuk*8"), StringDecoder.decode(
                "MhoDRAwKVVE=", "ghodeyuk*8") + new URL(urlstr).getPath());
        // For method "post" and path "/x", the signed text begins "POST\r/x\r", followed by the
        // sorted query.
        String sigString = method.toUpperCase()
                + "\r" + url.getPath()
                + "\r" + buildSortedQuery(paramMap);
        return Md5Util.md5(sigString);
    }

    private static String buildSortedQuery(Map<String, String> params) throws Exception {
        // A TreeMap sorts keys in natural String order, so the signature does not depend on the
        // iteration order of the caller's map.
        SortedMap<String, String> sortedParams = new TreeMap<String, String>();
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String encodedValue = URLEncoder.encode(entry.getValue(), StringDecoder.decode(
                        "MjwpSV0=", "ghodeyuk*8"));
                sortedParams.put(entry.getKey(), encodedValue);
            }
            for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
                // The separator is written only between pairs, never before the first one.
                if (sb.length() > 0) {
                    sb.append(StringDecoder.decode(
                            "QQ==", "ghodeyuk*8"));
                }
                sb.append(entry.getKey())
                        .append(StringDecoder.decode(
                                "Wg==", "ghodeyuk*8")).append(entry.getValue());
            }
            // The fixed pair is appended after the sorted loop, so it always comes last whatever
            // the parameter keys are, and it is preceded by a separator even when the map is
            // empty.
            sb.append(StringDecoder.decode(
                    "QQ==", "ghodeyuk*8")).append(StringDecoder.decode(
                    "BhgfNwAaBw5e", "ghodeyuk*8")).append(StringDecoder.decode(
                    "Wg==", "ghodeyuk*8")).append(StringDecoder.decode(
                    "NV8MIl0qGhFeWy4SHSEmODwCUB1VLl8GECsZWW1/CTkpUDQzAhJfcSkcOygyKjwBZHFePBwCEA87On5ADhlKVicpRRJrbhNZNTY2AAxea0s0DgoqIg4aChx5CjgEEx0TBQVDDhYdBisQDDwvG089Ch0WD0slHW0BQlotVFNANDFmbBJNXSIcC0UHX28BAAcvISkyH3NIEgNbHCcjByNcSwU+GQMPMTIcW2FREiY1Iz8yEhxUKT4JMBMyI04YeioZIDItNE0zHGkOGAcUVxoeHntePQxaCxQhFjp5SDIfKiddPhsRYWsRWjclUigTJG0MDAw5Ex0MTDxkeTIJHFQDEgxaaUlCWilBVzsfThh6Exw9UjErDzxdeiElPj4gIUVZZmw2Blk9HDtDJ1NeEz8ZQVc/RTJ6VDJeJwxWQQYIZGszDTsFKi5EARJOKhALIydPFzxNCQEyIS0USiFcXh1VLjpXMlxHLXtBHQ==", "ghodeyuk*8"));

        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException is wrapped so that the method only needs to declare
            // Exception, matching sign.
            throw new Exception(e);
        }
        return sb.toString();
    }
}
