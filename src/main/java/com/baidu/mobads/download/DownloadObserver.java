/*
 * Fetches one container update over HTTP into a local file and reports the outcome to a
 * DownloadListener. startDownload runs on the calling thread and calls exactly one of onSuccess or
 * onError before it returns. On success the listener gets a new VersionInfo built from the
 * original info and the file's path. On failure it gets the original info back.
 */
package com.baidu.mobads.download;

import android.content.Context;

import com.baidu.mobads.utils.XAdSDKFoundationFacade;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one container update and tells its listener how it went.
 */
public class DownloadObserver {
    private final String url;
    private final VersionInfo info;
    private final DownloadListener listener;

    public DownloadObserver(Context context, URL url, VersionInfo info, DownloadListener listener) {
        this(context, url.toString(), info, listener);
    }

    public DownloadObserver(Context context, String url, VersionInfo info, DownloadListener listener) {
        this.url = url;
        this.info = info;
        this.listener = listener;
    }

    /**
     * Writes the file at dir + fileName, then calls the listener with the file's path.
     */
    public void startDownload(String dir, String fileName) {
        // Plain concatenation, so dir must end with a separator: "/data/app/" + "c.jar" gives
        // "/data/app/c.jar".
        String path = dir + fileName;
        HttpURLConnection conn = null;
        try {
            conn = XAdSDKFoundationFacade.getInstance().getURIUitls().getHttpURLConnection(new URL(url));
            // Only 2xx statuses pass: 200 / 100 is 2, while 304 / 100 is 3, which throws and is
            // handled like any other failure.
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            XAdSDKFoundationFacade.getInstance().getIoUtils().copyFileInputStream(conn.getInputStream(), path);
            listener.onSuccess(new VersionInfo(info, path, true));
        } catch (Exception e) {
            XAdSDKFoundationFacade.getInstance().getAdLogger().d(e);
            // Removes whatever part of the file was written, so no partial file is left behind.
            new File(path).delete();
            listener.onError(info);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public interface DownloadListener {
        void onSuccess(VersionInfo info);

        void onError(VersionInfo info);
    }
}
