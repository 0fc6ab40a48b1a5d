/*
 * Saves an HTTP response body as a file: downloadToCache streams it into a uniquely named file in
 * the temp directory, then renames that file into the cache directory under the prefix alone,
 * replacing whatever was cached there. parseResponse delegates to downloadToCache, and a static
 * lock makes all instances do this one at a time. Any failure surfaces as AdException(102);
 * success returns a DownloadResult with success set to true.
 */
package com.vivo.mobilead.error;

import com.ims.snow.StringDecoder;
import com.vivo.mobilead.util.FileDirUtils;
import com.vivo.mobilead.util.VADLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class FileCacheRequest extends BaseRequest {

    private String prefix;
    private String suffix;
    /**
     * Zero-length array used only as a monitor; being static, it serializes downloads across every
     * instance, so two requests with the same prefix cannot interleave their delete and rename
     * steps.
     */
    private static byte[] lock = new byte[0];


    public FileCacheRequest(String urlStr, String prefix, String suffix, RequestCallback callback) {
        // Method code 1 makes HttpRequest send no body, so getParams is never consulted for this
        // request.
        super(1, urlStr, callback);
        this.prefix = prefix;
        this.suffix = suffix;
    }

    @Override
    public Object parseResponse(ResponseData data) throws AdException {
        return downloadToCache(data);
    }

    public DownloadResult downloadToCache(ResponseData data) throws AdException {
        synchronized (lock) {
            DownloadResult downloadResult = new DownloadResult();
            try {
                // The trailing millisecond timestamp keeps repeated downloads with the same prefix
                // and suffix on distinct temp names.
                String targetFilename = this.prefix + StringDecoder.decode("OA==", "ghodeyuk*8") + this.suffix +
                        StringDecoder.decode("OA==", "ghodeyuk*8") + System.currentTimeMillis();
                File targetFile = new File(FileDirUtils.getTempDir(), targetFilename);
                // A failed mkdirs is only logged; the FileOutputStream below then throws and the
                // catch turns it into 102.
                if (!targetFile.getParentFile().exists()) {
                    boolean bCreateResult = targetFile.getParentFile().mkdirs();
                    VADLog.d(StringDecoder.decode("LgUOAwArEBpfXRQc", "ghodeyuk*8"),
                            StringDecoder.decode("BBoKBREcVR9PVRdICw0XQw==", "ghodeyuk*8") + bCreateResult);

                }

                if (targetFile.exists()) {
                    targetFile.delete();
                }
                VADLog.d(StringDecoder.decode("LgUOAwArEBpfXRQc", "ghodeyuk*8"),
                        StringDecoder.decode("FAkZAUUfHAdPGBMHTxAAFAUtQ1QCUk8=", "ghodeyuk*8") + targetFile.getAbsolutePath());
                // copyStream closes fos in its finally, even on a read failure; the response
                // stream stays open for HttpRequest to close.
                FileOutputStream fos = new FileOutputStream(targetFile);
                HttpUtils.copyStream(data.stream, fos);

                // Named by prefix alone, so each prefix maps to one cached path.
                File cacheFile = new File(FileDirUtils.getCacheDir(), this.prefix);
                if (!cacheFile.getParentFile().exists()) {
                    boolean bCreateResult = cacheFile.getParentFile().mkdirs();
                    VADLog.d(StringDecoder.decode("LgUOAwArEBpfXRQc", "ghodeyuk*8"),
                            StringDecoder.decode("BBoKBREcVSZLTAIaBgUJWRECWAI=", "ghodeyuk*8") + bCreateResult);
                }
                // renameTo with an existing target is platform-dependent, so the old file is
                // removed first.
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                File tempFile = new File(FileDirUtils.getTempDir(), targetFilename);
                // A failed rename removes the temp file and fails the download, so the URL is not
                // recorded as cached.
                boolean renamed = tempFile.renameTo(cacheFile);
                VADLog.d(StringDecoder.decode("LgUOAwArEBpfXRQc", "ghodeyuk*8"),
                        StringDecoder.decode("Ew0CFAMQGQ4QGA==", "ghodeyuk*8") + targetFilename
                                + StringDecoder.decode("RxoKCgQUEB9FGA==", "ghodeyuk*8") + cacheFile
                                + StringDecoder.decode("R0RPFgAKAAdeAkc=", "ghodeyuk*8") + renamed
                );
                if (!renamed) {
                    tempFile.delete();
                    throw new AdException(102);
                }
            } catch (Throwable throwable) {
                VADLog.e(StringDecoder.decode("LgUOAwArEBpfXRQc", "ghodeyuk*8"),
                        StringDecoder.decode("FwkdFwA3EB9dVxUDPQEWCRoFWV1HDR0WCgs=", "ghodeyuk*8"), throwable);
                throw new AdException(102);
            }
            downloadResult.success = true;
            return downloadResult;
        }
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public static class DownloadResult {
        public Boolean success;
    }
}
