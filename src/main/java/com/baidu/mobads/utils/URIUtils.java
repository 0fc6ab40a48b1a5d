/*
 * Small URL helpers behind the SDK's URI interface. They fire a request whose answer is dropped,
 * switch http to https on newer Android, append query parameters, cut off the query and fragment,
 * take the last path segment and open a connection. Each method keeps no state and stands alone.
 */
package com.baidu.mobads.utils;

import android.net.Uri;
import android.os.Build;

import com.baidu.mobads.interfaces.utils.IXAdURIUitls;
import com.baidu.mobads.openad.http.HttpTask;
import com.baidu.mobads.openad.http.RequestConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * URL helpers of the SDK.
 */
public class URIUtils implements IXAdURIUitls {

    /**
     * Requests the URL in the background and ignores the answer.
     */
    @Override
    public void pintHttpInNewThread(String url) {
        new HttpTask().executeSilently(new RequestConfig(url, ""), Boolean.TRUE);
    }

    /**
     * Plain HTTP is refused by default from Android 9 on, so there the URL asks for HTTPS.
     */
    @Override
    public String replaceURLWithSupportProtocol(String url) {
        if (url != null && Build.VERSION.SDK_INT >= 28 && url.startsWith("http:")) {
            return "https:" + url.substring(5);
        }
        return url;
    }

    @Override
    public String addParameters(String url, HashMap<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Each entry is appended, not replaced, so a key already in the URL's query appears twice;
        // a null map throws here.
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }

    /**
     * The URL without its query and fragment.
     */
    @Override
    public String getFixedString(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        // Cuts at whichever of '?' and '#' comes first: for "a/b#f?x" the '?' at 5 sets end to 5,
        // then the '#' at 3 lowers it to 3, giving "a/b".
        for (char c : new char[]{'?', '#'}) {
            int i = url.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return url.substring(0, end);
    }

    @Override
    public String getFileName(String path) {
        // lastIndexOf gives -1 when there is no '/', so the whole path comes back; a path ending
        // in '/' gives an empty name.
        return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
    }

    @Override
    public HttpURLConnection getHttpURLConnection(URL url) throws IOException {
        // The cast throws ClassCastException for a URL whose scheme does not open an HTTP
        // connection, such as file:.
        return (HttpURLConnection) url.openConnection();
    }
}
