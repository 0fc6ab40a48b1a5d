/*
 * URL helpers: pinging a URL on a new thread, rewriting protocols, appending query parameters,
 * extracting file names, and opening an HttpURLConnection, which DownloadObserver uses for
 * container downloads.
 */
package com.baidu.mobads.interfaces.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public interface IXAdURIUitls {
    void pintHttpInNewThread(String url);

    String replaceURLWithSupportProtocol(String url);

    String addParameters(String url, HashMap<String, String> params);

    String getFixedString(String url);

    String getFileName(String path);

    HttpURLConnection getHttpURLConnection(URL url) throws IOException;
}
