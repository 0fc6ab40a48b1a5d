/*
 * Downloads a plugin file over HTTP and installs it, together with a small marker file, in the
 * app's private storage. update() reads a version number out of the URL and stops at that point if
 * the number is under the minimum. Otherwise it submits a high-priority GET request whose
 * DownloadCallback handles the rest of the work. The callback streams the body to a temp file
 * while hashing it, checks the hash against the plugin id, and writes a version/id marker. It then
 * renames both temp files to the paths that PluginPaths gives. The listener, if one is set, hears
 * onSuccess or onFailure when a submitted download ends.
 */
package com.qq.e.comm.managers.plugin;

import android.content.Context;

import com.ims.snow.StringCipher;
import com.qq.e.comm.managers.plugin.PM.UpdateCallbacks.PluginListener;
import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClient;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.util.FileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.Md5Util;
import com.qq.e.comm.util.SignatureVerifier;
import com.qq.e.comm.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("RedundantIfStatement")
public final class PluginDownloader {

    /**
     * The whole URL must match this pattern, and group 1 supplies the version text. A URL that
     * does not match keeps the fallback text set in update().
     */
    private static final Pattern versionPattern = Pattern.compile(StringCipher.decode("SUIfCBAeHAV2FgMNF0lNJRFAA2RJAg4WS1M=", "ghodeyuk*8"));
    private final Context context;
    /**
     * The listener is read only when a callback finishes, so replacing it also affects downloads
     * already in flight. A null listener means results are dropped without notice.
     */
    private PluginListener      listener;

    public PluginDownloader(Context context) {
        // Only the application context is kept, so neither the downloader nor a pending callback
        // holds on to a shorter-lived context that was passed in.
        this.context = context.getApplicationContext();
    }

    public final void setListener(PluginListener listener) {
        this.listener = listener;
    }

    public final void update(String pluginId, String url) {
        // An empty id or URL returns here without any listener call.
        if (StringUtil.isEmpty(pluginId) || StringUtil.isEmpty(url)) {
            return;
        }
        String versionText = StringCipher.decode("Vw==", "ghodeyuk*8");
        Matcher m = versionPattern.matcher(url);
        if (m.matches()) {
            versionText = m.group(1);
        }
        // parseInteger falls back to 0 when the text is not a number. A URL with no readable
        // version therefore ends up below the minimum and is only logged.
        int version = StringUtil.parseInteger(versionText, 0);
        // versions below 559 are not downloaded
        if (559 > version) {
            GDTLogger.i(new StringBuilder(StringCipher.decode("CAYDDQscVRtGTQABAUQTHAcYQ1cJSAYXRQoYCkZUAhpPEA0YG0tLSxQNG0QVFQAMQ1ZHHgoWFhAaBQ==", "ghodeyuk*8")).append(version).append(StringCipher.decode("S11aXQ==", "ghodeyuk*8")).append(StringCipher.decode("SQwAEwsVGgpOGAABGQFFDAU=", "ghodeyuk*8")).toString());
        } else {
            GDTLogger.d(new StringBuilder(StringCipher.decode("MyEiITYtNDt1eiIuIDYgJjo8ZGc3JDojLDdP", "ghodeyuk*8")).append(System.nanoTime()).toString());
            PlainRequest request = new PlainRequest(url, Request.Method.GET, null);
            NetworkClient client = NetworkClientImpl.getInstance();
            // Each request gets its own callback, which carries the plugin id and the parsed
            // version.
            client.submit(request, NetworkClient.Priority.High, new DownloadCallback(pluginId, version));
        }
    }

    /**
     * Handles one request's outcome. It reads the outer context and listener, which is why it is
     * an inner class rather than a static one.
     */
    final class DownloadCallback implements NetworkCallBack {
        private final String pluginId;
        private final int version;

        public DownloadCallback(String pluginId, int version) {
            this.pluginId = pluginId;
            this.version = version;
        }

        @Override
        @SuppressWarnings("ResultOfMethodCallIgnored")
        public final void onResponse(Request request, Response response) {
            // Any status other than 200 is reported and treated as a failure without touching any
            // files.
            if (200 == response.getStatusCode()) {
                try {
                    File dir = context.getDir(StringCipher.decode("AjceFToaGgZ1SAsdCA0L", "ghodeyuk*8"), Context.MODE_PRIVATE);
                    File tempFile = new File(dir, StringCipher.decode("AAwbOxUVAAxDVkkcAhQ=", "ghodeyuk*8"));
                    File infoTempFile = new File(dir, StringCipher.decode("AAwbOxUVAAxDVkkcAhRLChwM", "ghodeyuk*8"));
                    // md5value is the hex digest of exactly the bytes written to tempFile, or null
                    // when reading or hashing failed.
                    String md5value = downloadToFile(response, tempFile);
                    if (SignatureVerifier.getInstance().verify(pluginId, md5value)) {
                        // Order matters: the marker is written before anything is renamed, and &&
                        // stops at the first step that fails. For example, a failed plugin rename
                        // leaves the marker temp file where it is.
                        boolean flag = writeMarker(infoTempFile) && FileUtil.renameTo(tempFile, PluginPaths.getPluginFile(context)) && FileUtil.renameTo(infoTempFile, PluginPaths.getPluginInfoFile(context));
                        GDTLogger.d(new StringBuilder(StringCipher.decode("NwQaAwwXIBtOWRMNPBEGGk8=", "ghodeyuk*8")).append(flag).toString());
                        if (!flag) {
                            notifyFailure();
                        } else if (listener != null) {
                            listener.onSuccess();
                        }
                    } else { // verification failed
                        // The rejected temp file is removed, and on this path no marker was ever
                        // written.
                        tempFile.delete();
                        GDTLogger.report(String.format(StringCipher.decode("IQkGCEUNGktfSAMJGwFFCRkeTVEJSBgMDBUQS1xdFQEJHQwXEkdZUQBVShdJFBFeFx0U", "ghodeyuk*8"), pluginId, md5value));
                        notifyFailure();
                    }
                } catch (Throwable e) {
                    GDTLogger.e(StringCipher.decode("MgYECgoOGy5SWwIYGw0KF1U8QlELDU8xFR0UH08YNwQaAwwX", "ghodeyuk*8"), e);
                    notifyFailure();
                } finally {
                    // Runs on every path of a 200 response, logging the end time together with the
                    // plugin id.
                    GDTLogger.d(new StringBuilder(StringCipher.decode("MyEiITYtNCZ6ZyYuOyE3JjEkfXY3JDojLDdP", "ghodeyuk*8")).append(System.nanoTime()).append(StringCipher.decode("XBsGA1g=", "ghodeyuk*8")).append(pluginId).toString());
                }
            } else {
                GDTLogger.report(new StringBuilder(StringCipher.decode("IwcYCikWFA8KaAsdCA0LWT8KWBg0HA4QEApVDlhKCBpDFgAKBQRESwJIHBAEDQAYClsIDApZ", "ghodeyuk*8")).append(response.getStatusCode()).toString());
                notifyFailure();
            }
        }

        @Override
        public final void onException(Exception e) {
            GDTLogger.w(StringCipher.decode("IhAMARUNHAREGDAABggAWSAbTlkTDU80CQwSAkQ=", "ghodeyuk*8"), e);
            // Covers requests that produced no response at all.
            notifyFailure();
        }

        private void notifyFailure() {
            if (null != listener) {
                listener.onFailure();
            }
        }

        /**
         * Reads the body in 1 KB chunks and feeds each chunk to both the digest and the file, so
         * the hash covers exactly what was saved. Both streams are closed in finally, even after
         * an error. Returns null when an IOException occurs or the digest algorithm is
         * unavailable.
         */
        private static String downloadToFile(Response response, File tempFile) {
            MessageDigest msgDigest = null;
            String result;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                msgDigest = MessageDigest.getInstance(StringCipher.decode("Kixa", "ghodeyuk*8"));
                is = response.getStreamContent();
                fos = new FileOutputStream(tempFile);
                byte[] buff = new byte[1024];
                int len = -1;
                // The loop ends on the first read that returns zero or less, and -1 marks the end
                // of the stream.
                while (0 < (len = is.read(buff))) {
                    msgDigest.update(buff, 0, len);
                    fos.write(buff, 0, len);
                }
                result = Md5Util.byteArrayToHexString(msgDigest.digest());
            } catch (IOException e) {
                GDTLogger.e(StringCipher.decode("LicqHAYcBR9DVwlIOAwMFRBLf0gDCRsBRSkZHk1RCQ==", "ghodeyuk*8"), e);
                return null;
            } catch (NoSuchAlgorithmException e) {
                GDTLogger.e(StringCipher.decode("KixaNzA0MBNJXRccBgsLWSIDQ1QCSDoUARgBDgpoCx0IDQs=", "ghodeyuk*8"), e);
                return null;
            } finally {
                FileUtil.tryClose(is);
                FileUtil.tryClose(fos);
            }
            return result;
        }

        private boolean writeMarker(File marker) {
            // The marker text is the version, then a separator, then the plugin id. For example,
            // version 600 and id "abc" give "600", the separator, then "abc". PluginInfo.load
            // splits on the same encoded constant and reads the second part as its verification
            // value.
            final String info = version + StringCipher.decode("REtMR0Y=", "ghodeyuk*8") + pluginId;
            try {
                StringUtil.writeTo(info, marker);
                // Returning true lets the chain in onResponse go on to the renames.
                return true;
            } catch (IOException e) {
                GDTLogger.e(StringCipher.decode("LicqHAYcBR9DVwlIOAwMFRBLf0gDCRsBRSkZHk1RCQ==", "ghodeyuk*8"), e);
            }
            return false;
        }
    }
}
