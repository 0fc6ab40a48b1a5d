package com.baidu.mobads.openad.download;

import android.content.Context;

import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file to the folder and name it is given, in one segment (FileDownloader names its
 * file after the URL in the SDK's download folder).
 */
public class FixedPathDownloader extends FileDownloader {

    /**
     * The resumable flag is set after the superclass constructor returns, so it replaces any value
     * that constructor gave it.
     */
    public FixedPathDownloader(Context context, URL url, String dir, String name, boolean resumable) {
        super(context, url, dir, name, 1, name, null);
        this.resumable = resumable;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = XAdSDKFoundationFacade.getInstance().getURIUitls().getHttpURLConnection(this.url);
            conn.connect();
            this.fileSize = conn.getContentLength();
            // A non-2xx status, or a Content-Length that is unknown (-1) or zero, ends as ERROR
            // before any segment is downloaded.
            if (conn.getResponseCode() / 100 != 2 || this.fileSize <= 0) {
                setStatus(IOAdDownloader.DownloadStatus.ERROR);
                return;
            }
            // Read after connect, so it is the URL reached after any redirects the connection
            // followed, not the one requested.
            this.targetUrl = conn.getURL();
            downloadSegments(conn);
        } catch (Exception e) {
            setStatus(IOAdDownloader.DownloadStatus.ERROR);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
