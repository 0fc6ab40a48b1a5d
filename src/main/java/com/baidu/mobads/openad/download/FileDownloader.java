/*
 * Downloads one HTTP resource into a preallocated temporary file, optionally split into byte spans
 * fetched by parallel threads, and reports progress and state changes to Observable observers.
 * start or resume launches run on a new thread. run probes the URL, follows redirects, sizes the
 * file and picks a name, then passes the open connection to downloadSegments. downloadSegments
 * builds or restores SegmentDownloader objects, runs and joins them, then either renames the
 * finished temporary file or saves per-segment progress through DownloadDbHelper for a later
 * resume. Segment threads share the status field, the synchronized progress counter and the
 * temporary file, and pause, cancel and stopSegments stop them by changing status and each
 * segment's version.
 */
package com.baidu.mobads.openad.download;

import android.content.Context;
import android.os.Environment;

import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;
import com.baidu.mobads.stats.StatReporter;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.baidu.mobads.utils.AppUtils;
import com.ims.snow.u796;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;

public class FileDownloader
        extends Observable
        implements IOAdDownloader, Runnable {
    /**
     * Used to open DownloadDbHelper and to find the app download directory.
     */
    protected Context context;
    /**
     * Starting URL. followRedirect overwrites it with each resolved location, so getURL then
     * reports the last redirect target.
     */
    protected URL url;
    /**
     * Final URL after redirects, set once the probe succeeds. When it is non-null and fileSize is
     * positive, run skips probing and resumes the existing segments.
     */
    protected URL targetUrl;
    /**
     * run replaces this and fileName for a fresh download. Paths are formed by plain
     * concatenation, so dirPath must end with a separator.
     */
    protected String dirPath;
    protected String fileName;
    /**
     * Forced to 1 for bodies under 5,120,000 bytes, or when the server is judged unable to serve
     * partial requests.
     */
    protected int threadCount;
    /**
     * Stays -1 until the probe reads a positive content length. It is set only once, so later runs
     * keep the first size.
     */
    protected int fileSize;
    /**
     * Highest whole percent already announced. addProgress notifies only when the percentage rises
     * past it.
     */
    protected int lastProgress;
    protected DownloadStatus status;

    /**
     * Bytes written in this run plus any resumed bytes. It is volatile for readers, and updates
     * are serialized by the synchronized addProgress.
     */
    protected volatile int downloadedSize;
    /**
     * Filled once and reused by later runs, so a resume restarts the same segment objects with
     * their downloaded counts.
     */
    protected ArrayList<SegmentDownloader> segments;
    private String title;
    private String packageName;
    private boolean pausedManually = false;
    /**
     * Cleared when the probe headers suggest partial requests are unsupported. In that case
     * segments restart from zero and no progress is saved.
     */
    protected Boolean resumable = true;

    /**
     * Created lazily, either when restoring saved segments or when saving progress after an
     * unfinished run.
     */
    DownloadDbHelper dbHelper = null;

    /**
     * Fetches the half-open byte span [start, end) of the temporary file on its own thread,
     * writing at offset start + downloaded.
     */
    public class SegmentDownloader
            implements Runnable {
        protected int index;
        protected URL url;
        protected String path;
        protected int start;
        protected int end;
        /**
         * Bytes of this span already written. start + downloaded is the next file offset to fetch.
         */
        protected int downloaded;
        protected boolean finished;
        protected Thread thread;

        /**
         * Checked under the segment's lock after each written chunk, so a pause takes effect at
         * the next buffer boundary.
         */
        private volatile boolean paused = false;
        /**
         * Bumped by each pause. A run captures it on entry and drops its work once the two differ,
         * so a stale thread neither writes nor escalates errors after a restart.
         */
        private volatile int version = 0;
        /**
         * An already-connected probe connection handed over by downloadSegments, consumed by one
         * run only.
         */
        private HttpURLConnection connection;

        public SegmentDownloader(int index, URL url, String path, int start, int end, int downloaded) {
            this.index = index;
            this.url = url;
            this.path = path;
            this.start = start;
            this.end = end;
            this.downloaded = downloaded;
            this.finished = false;
        }

        public void setConnection(HttpURLConnection connection) {
            this.connection = connection;
        }

        public boolean isFinished() {
            return finished;
        }

        @Override
        public void run() {
            // Snapshot of version, compared again after each blocking step.
            int v = version;
            HttpURLConnection conn = null;
            RandomAccessFile out = null;
            BufferedInputStream in = null;
            try {
                // A span that is already complete, e.g. start 0, downloaded 1000, end 1000, is
                // marked finished without any request.
                if (start + downloaded >= end) {
                    finished = true;
                    return;
                }
                if (connection == null) {
                    conn = (HttpURLConnection) url.openConnection();
                    if (resumable) {
                        // Pairs the first unread offset with end - 1, the last byte of this
                        // half-open span. For start 0, downloaded 100, end 1000 that gives 100 and
                        // 999.
                        String range = (start + downloaded) + u796.֏("") + (end - 1);
                        conn.setRequestProperty(u796.֏(""), u796.֏("") + range);
                    } else {
                        // Without partial requests the body arrives from its first byte, so the
                        // count is reset and writing restarts at start.
                        downloaded = 0;
                    }
                    conn.connect();

                    int responseCode = conn.getResponseCode();

                    // A pause during the blocking connect makes this thread stale, so it exits
                    // quietly instead of writing.
                    if (v != version) {
                        return;
                    }

                    // Any non-2xx answer ends the whole download: stopSegments sets ERROR and
                    // pauses every other unfinished segment.
                    if (responseCode / 100 != 2) {
                        stopSegments();
                        return;
                    }

                    String contentType = conn.getContentType();
                    // A response whose content type equals the fixed value is treated like a
                    // failed response.
                    if (u796.֏("").equals(contentType)) {
                        stopSegments();
                        return;
                    }
                } else {
                    // the given connection is already connected, so it is read as it is
                    conn = connection;
                    // Cleared so that a restarted segment opens a fresh connection instead of
                    // reusing a consumed stream.
                    connection = null;
                }

                in = new BufferedInputStream(conn.getInputStream());
                int pos = start + downloaded;
                XAdSDKFoundationFacade.getInstance().getAdLogger().d(u796.֏(""), u796.֏("") + pos);
                // The file was preallocated to fileSize, so seeking into it writes in place and
                // spans never overlap.
                out = new RandomAccessFile(path, u796.֏(""));
                out.seek(pos);
                byte[] buffer = new byte[102400];
                // A chunk is written only while the overall status is DOWNLOADING, the span is
                // incomplete and no pause has bumped version. End of stream also stops the loop.
                while (status == DownloadStatus.DOWNLOADING) {
                    int readSize = in.read(buffer, 0, 102400);
                    if (readSize != -1 && pos < end && v == version) {
                        out.write(buffer, 0, readSize);
                        downloaded += readSize;
                        pos += readSize;
                        addProgress(readSize);
                        synchronized (this) {
                            if (paused)
                                break;
                        }
                    } else
                        break;
                }
                // A run that stops early leaves finished false, so downloadSegments reports ERROR
                // or saves the partial count.
                if (pos >= end) {
                    finished = true;
                }
            } catch (Exception ex) {
                XAdSDKFoundationFacade.getInstance().getAdLogger().d(u796.֏(""), ex.getMessage());
                // Exceptions that follow a pause, when version was already bumped, are not
                // escalated. Other exceptions fail the whole download.
                if (v == version) {
                    stopSegments();
                }
            } finally {
                XAdSDKFoundationFacade.getInstance().getAdLogger()
                        .d(u796.֏(""), u796.֏("") + index + u796.֏("") + v + u796.֏("") + finished);
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ex) {
                        XAdSDKFoundationFacade.getInstance().getAdLogger().w(u796.֏(""), ex.getMessage());
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ex) {
                        XAdSDKFoundationFacade.getInstance().getAdLogger().w(u796.֏(""), ex.getMessage());
                    }
                }
                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (Exception ex) {
                        XAdSDKFoundationFacade.getInstance().getAdLogger().w(u796.֏(""), ex.getMessage());
                    }
                }
            }
        }

        /**
         * Each call starts a new thread and clears paused, so a segment can be restarted after a
         * pause.
         */
        public synchronized void start() {
            this.paused = false;
            thread = new Thread(this);
            thread.start();
        }

        /**
         * Synchronized with the check inside the copy loop. Bumping version also invalidates a
         * thread still blocked on connecting.
         */
        public synchronized void pause() {
            paused = true;
            version++;
        }

        /**
         * Blocks until the latest thread started for this segment ends. If start was never called,
         * it only logs a warning.
         */
        public void waitFinish() throws InterruptedException {
            if (thread != null)
                thread.join();
            else {
                XAdSDKFoundationFacade.getInstance().getAdLogger()
                        .w(u796.֏(""), u796.֏(""));
            }
        }
    }

    /**
     * Follows 301 and 302 responses by hand, resolving each location against the current URL and
     * disconnecting the previous connection. On any exception it returns the last connection
     * unchanged, and the caller's response-code check decides the outcome.
     */
    private HttpURLConnection followRedirect(HttpURLConnection conn) {
        try {
            int responseCode = conn.getResponseCode();
            while (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                String location = conn.getHeaderField(u796.֏(""));
                url = new URL(conn.getURL(), location);
                conn.disconnect();
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setInstanceFollowRedirects(false);
                conn.setRequestProperty(u796.֏(""), u796.֏(""));
                responseCode = conn.getResponseCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return conn;
    }

    /**
     * Observable ignores notifyObservers unless setChanged was called first, so both calls are
     * needed for observers to hear of a change.
     */
    protected void notifyStateChanged() {
        setChanged();
        notifyObservers();
    }

    /**
     * Called from every segment thread after each chunk. It notifies only when the whole percent
     * rises: going from 41.9 to 42.3 percent fires once, while 42.3 to 42.8 does not.
     */
    protected synchronized void addProgress(int value) {
        downloadedSize += value;
        int i = (int) getProgress();
        if (lastProgress < i) {
            lastProgress = i;
            notifyStateChanged();
        }
    }

    /**
     * stopSegments writes the status field directly, so its ERROR reaches observers only later.
     */
    protected void setStatus(DownloadStatus status) {
        this.status = status;
        notifyStateChanged();
    }

    /**
     * Without a usable file name, the text after the last slash of the URL path is used, e.g.
     * /files/app.apk gives app.apk.
     */
    public FileDownloader(Context context, URL url, String dir, String fileName, int threadCount, String title, String packageName) {
        this.context = context;
        this.url = url;
        this.dirPath = dir;
        this.threadCount = threadCount;
        if (fileName != null && fileName.trim().length() > 0) {
            this.fileName = fileName;
        } else {
            String path = url.getFile();
            int index = path.lastIndexOf('/');
            this.fileName = path.substring(index + 1);
        }
        this.fileSize = -1;
        this.status = DownloadStatus.NONE;
        this.downloadedSize = 0;
        this.lastProgress = 0;
        this.title = title;
        this.packageName = packageName;
        this.segments = new ArrayList<SegmentDownloader>();
    }

    /**
     * Runs on the caller's thread and returns only after all segment threads end. On the first
     * call it restores segments saved for the same target URL and temporary path, or else
     * preallocates a new temporary file and splits it. Later calls reuse this.segments. The
     * outcome follows status after the joins: COMPLETED after the rename when every segment
     * finished, otherwise ERROR, PAUSED or CANCELLED, with progress saved when resumable.
     */
    protected void downloadSegments(HttpURLConnection conn) throws InterruptedException {
        // This local string shadows the url field, so progress rows are looked up and saved under
        // the target URL.
        String url = this.targetUrl.toString();
        String path = this.dirPath + this.fileName;
        String tempPath = path + u796.֏("");

        if (this.segments.size() == 0) {
            File dir = new File(this.dirPath);
            if (!dir.exists())
                dir.mkdirs();

            List<DownloadSegmentInfo> infos = null;
            File tempFile = new File(tempPath);
            // Saved progress is used only when the temporary file exists at exactly the expected
            // size, i.e. it was preallocated for this same body.
            if (resumable && tempFile.exists() && tempFile.length() == fileSize) {
                try {
                    dbHelper = new DownloadDbHelper(context);
                    List<DownloadSegmentInfo> savedInfos = dbHelper.getSegments(url, tempPath);
                    if (savedInfos != null && savedInfos.size() > 0) {
                        infos = new ArrayList<DownloadSegmentInfo>();
                        HashSet<Integer> indexes = new HashSet<Integer>();
                        for (DownloadSegmentInfo p : savedInfos) {
                            // Duplicate saved rows for one index are dropped, keeping the first,
                            // so no span gets two threads.
                            if (!indexes.contains(p.getIndex())) {
                                indexes.add(p.getIndex());
                                infos.add(p);
                                XAdSDKFoundationFacade.getInstance().getAdLogger().d(u796.֏(""),
                                        u796.֏("") + p.getStart() + u796.֏("") + p.getEnd() + u796.֏("") + p.getDownloaded());
                            }
                        }
                    }
                } catch (Exception e) {
                    XAdSDKFoundationFacade.getInstance().getAdLogger().d(u796.֏(""), e);
                }
            }
            // With nothing to restore, any old temporary file is replaced by one preallocated to
            // fileSize, and the download starts over.
            if (infos == null || infos.size() <= 0) {
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                try {
                    tempFile.createNewFile();
                    RandomAccessFile rfile = new RandomAccessFile(tempFile, u796.֏(""));
                    rfile.setLength(fileSize);
                    rfile.close();
                    XAdSDKFoundationFacade.getInstance().getAdLogger().d(u796.֏("") + System.currentTimeMillis());
                } catch (Exception e) {
                    XAdSDKFoundationFacade.getInstance().getAdLogger().d(u796.֏(""), u796.֏(""));
                    // If the file cannot be created or sized, the run ends with ERROR before any
                    // thread starts.
                    setStatus(DownloadStatus.ERROR);
                    return;
                }
                infos = new ArrayList<DownloadSegmentInfo>();
                int start = 0;
                int index = 0;
                if (threadCount > 1) {
                    // Span length is rounded to a multiple of 102400 bytes. For fileSize
                    // 10,000,000 and 3 threads the quotient 32.55 rounds to 33, giving
                    // 3,379,200-byte spans from 0, 3,379,200 and 6,758,400, with the last clamped
                    // to end at 10,000,000.
                    int size = Math.round((float) fileSize / threadCount / 102400.0F) * 102400;
                    while (start < fileSize) {
                        int end = start + size;
                        if (end >= fileSize) {
                            end = fileSize;
                        }
                        // Indexes are 1-based, matching the single-segment case.
                        infos.add(new DownloadSegmentInfo(++index, url, tempPath, start, end, 0));
                        start = end;
                    }
                } else {
                    start = fileSize;
                    infos.add(new DownloadSegmentInfo(1, url, tempPath, 0, start, 0));
                }
            }
            for (DownloadSegmentInfo p : infos) {
                SegmentDownloader s = new SegmentDownloader(p.getIndex(), targetUrl, p.getPath(), p.getStart(), p.getEnd(), p.getDownloaded());
                // The span starting at byte 0 with nothing downloaded reads the probe connection's
                // open body instead of sending a second request. When conn is null, the segment
                // connects by itself.
                if (p.getStart() == 0 && p.getDownloaded() == 0) {
                    s.setConnection(conn);
                }
                this.segments.add(s);
            }
        }

        // Progress restarts from the saved counts when resumable, and otherwise from zero, since
        // non-resumable segments discard their counts.
        int downloaded = 0;
        if (resumable) {
            for (int i = 0; i < this.segments.size(); i++) {
                SegmentDownloader s = this.segments.get(i);
                downloaded += s.downloaded;
            }
        }
        this.downloadedSize = downloaded;
        this.lastProgress = (int) getProgress();
        setStatus(DownloadStatus.DOWNLOADING);

        XAdSDKFoundationFacade.getInstance().getAdLogger().d(u796.֏(""),
                u796.֏(""));
        // All unfinished segments are started before any join, so they run in parallel.
        for (int i = 0; i < this.segments.size(); i++) {
            if (!this.segments.get(i).isFinished()) {
                this.segments.get(i).start();
            }
        }

        for (int i = 0; i < this.segments.size(); i++) {
            if (!this.segments.get(i).isFinished()) {
                this.segments.get(i).waitFinish();
            }
        }

        // Status shows what stopped the segments: DOWNLOADING means they ended on their own, ERROR
        // came from stopSegments, and PAUSED or CANCELLED came from the public methods.
        if (this.status == DownloadStatus.DOWNLOADING) {
            boolean isFinished = true;
            for (int i = 0; i < this.segments.size(); i++) {
                if (!this.segments.get(i).isFinished()) {
                    isFinished = false;
                    break;
                }
            }
            if (isFinished) {
                finishDownload(this.segments);
                setStatus(DownloadStatus.COMPLETED);
            } else {
                setStatus(DownloadStatus.ERROR);
            }
        } else if (this.status == DownloadStatus.ERROR) {
            setStatus(DownloadStatus.ERROR);
        } else if (this.status == DownloadStatus.CANCELLED) {
            XAdSDKFoundationFacade.getInstance().getAdLogger().d(u796.֏(""), u796.֏(""));
        } else if (this.status == DownloadStatus.PAUSED) {
            XAdSDKFoundationFacade.getInstance().getAdLogger().d(u796.֏(""), u796.֏(""));
        }

        // Each segment's span and count is stored so a later run can restore it. Rows for this URL
        // and temporary path are updated if present, otherwise inserted.
        if (this.status != DownloadStatus.COMPLETED) {
            XAdSDKFoundationFacade.getInstance().getAdLogger().d(u796.֏(""), u796.֏(""));
            if (resumable) {
                // store the segment progress so the download can be resumed later
                try {
                    if (dbHelper == null) {
                        dbHelper = new DownloadDbHelper(context);
                    }
                    List<DownloadSegmentInfo> infos = new ArrayList<DownloadSegmentInfo>();
                    for (SegmentDownloader segment : this.segments) {
                        infos.add(new DownloadSegmentInfo(segment.index, url, tempPath, segment.start, segment.end, segment.downloaded));
                        XAdSDKFoundationFacade.getInstance().getAdLogger().d(u796.֏(""),
                                u796.֏("") + segment.start + u796.֏("") + segment.end + u796.֏("") + segment.downloaded);
                    }
                    if (dbHelper.hasSegments(url, tempPath)) {
                        dbHelper.updateSegments(infos);
                    } else {
                        dbHelper.insertSegments(infos);
                    }
                } catch (Exception e) {
                    XAdSDKFoundationFacade.getInstance().getAdLogger().d(u796.֏(""), e);
                }
            }
        }
    }

    /**
     * Moves the completed temporary file to the final output path.
     */
    protected void finishDownload(ArrayList<SegmentDownloader> segments) {
        String tempPath = this.dirPath + this.fileName + u796.֏("");
        String path = this.dirPath + this.fileName;
        XAdSDKFoundationFacade.getInstance().getIoUtils().renameFile(tempPath, path);
    }

    /**
     * Sets the status field without notifying, so observers learn of the error when
     * downloadSegments reports it after joining the threads.
     */
    protected void stopSegments() {
        synchronized (this) {
            this.status = DownloadStatus.ERROR;
            for (int i = 0; i < this.segments.size(); i++) {
                if (!this.segments.get(i).isFinished()) {
                    this.segments.get(i).pause();
                }
            }
        }
    }

    /**
     * Only a paused or running download can be cancelled. Unfinished segments are paused and the
     * status becomes CANCELLED, which stops their copy loops. Exceptions are logged and reported,
     * not thrown.
     */
    @Override
    public void cancel() {
        try {
            XAdSDKFoundationFacade.getInstance().getAdLogger().d(u796.֏(""), u796.֏("") + this.status);
            if (this.status == DownloadStatus.PAUSED || this.status == DownloadStatus.DOWNLOADING) {
                if (segments != null) {
                    for (int i = 0; i < this.segments.size(); i++) {
                        if (!this.segments.get(i).isFinished()) {
                            this.segments.get(i).pause();
                        }
                    }
                }
                setStatus(DownloadStatus.CANCELLED);
            }
        } catch (Exception ex) {
            XAdSDKFoundationFacade.getInstance().getAdLogger().d(u796.֏(""), u796.֏(""));
            StatReporter.getInstance().reportUrl(u796.֏("") + ex.toString());
        }
    }

    @Override
    public int getFileSize() {
        return this.fileSize;
    }

    @Override
    public String getOutputPath() {
        return this.dirPath + this.fileName;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public float getProgress() {
        // Percentage of fileSize written. abs keeps it non-negative while fileSize is still -1.
        return Math.abs(this.downloadedSize / (float) this.fileSize * 100);
    }

    @Override
    public IOAdDownloader.DownloadStatus getState() {
        return this.status;
    }

    @Override
    public String getTargetURL() {
        if (targetUrl == null)
            return null;
        return targetUrl.toString();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getURL() {
        return url.toString();
    }

    @Override
    public boolean isPausedManually() {
        return pausedManually;
    }

    /**
     * Allowed from DOWNLOADING, ERROR or NONE. PAUSED stops every copy loop, and each unfinished
     * segment's version is bumped so threads still connecting discard their work. downloadSegments
     * then saves progress when resumable.
     */
    @Override
    public void pause() {
        try {
            XAdSDKFoundationFacade.getInstance().getAdLogger().d(u796.֏(""), u796.֏("") + this.status);
            if (this.status == DownloadStatus.DOWNLOADING || this.status == DownloadStatus.ERROR || this.status == DownloadStatus.NONE) {
                if (segments != null) {
                    for (int i = 0; i < this.segments.size(); i++) {
                        if (!this.segments.get(i).isFinished()) {
                            this.segments.get(i).pause();
                        }
                    }
                }
                setStatus(DownloadStatus.PAUSED);
            }
        } catch (Exception ex) {
            XAdSDKFoundationFacade.getInstance().getAdLogger().d(u796.֏(""), u796.֏(""));
            StatReporter.getInstance().reportUrl(u796.֏("") + ex.toString());
        }
    }

    @Override
    public void removeObservers() {
        deleteObservers();
    }

    /**
     * Restarts a paused, failed or cancelled download on a new thread. run then continues the
     * existing segments when targetUrl and fileSize are known, and otherwise probes again.
     */
    @Override
    public void resume() {
        try {
            XAdSDKFoundationFacade.getInstance().getAdLogger().d(u796.֏(""), u796.֏("") + this.status);
            if (this.status == DownloadStatus.PAUSED || this.status == DownloadStatus.ERROR || this.status == DownloadStatus.CANCELLED) {
                setStatus(DownloadStatus.INITING);
                setPausedManually(false);
                new Thread(this).start();
            }
        } catch (Exception ex) {
            XAdSDKFoundationFacade.getInstance().getAdLogger().d(u796.֏(""), u796.֏(""));
            StatReporter.getInstance().reportUrl(u796.֏("") + ex.toString());
        }
    }

    /**
     * Probes the URL, chooses the thread count and output name, then downloads. Any exception sets
     * ERROR, and the finally block disconnects the probe connection.
     */
    @Override
    public void run() {
        HttpURLConnection conn = null;
        if (this.targetUrl != null && this.fileSize > 0) {
            // file size and target are already known, continue with the stored segments
            try {
                downloadSegments(null);
            } catch (Exception ex) {
                // On failure the segments keep their counts, so another resume can continue from
                // them.
                setStatus(DownloadStatus.ERROR);
                XAdSDKFoundationFacade.getInstance().getAdLogger().d(u796.֏(""), ex);
            }
            return;
        }
        try {
            conn = XAdSDKFoundationFacade.getInstance().getURIUitls().getHttpURLConnection(this.url);
            conn.setRequestProperty(u796.֏(""), u796.֏(""));
            conn.setConnectTimeout(10000);
            conn.setInstanceFollowRedirects(true);
            conn.connect();

            int responseCode = conn.getResponseCode();
            // If the response is still 301 or 302 even with automatic following enabled, redirects
            // are followed by hand.
            if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                conn.setInstanceFollowRedirects(false);
                conn = followRedirect(conn);
                responseCode = conn.getResponseCode();
            }
            if (responseCode / 100 != 2) {
                setStatus(DownloadStatus.ERROR);
                return;
            }

            String contentType = conn.getContentType();
            if (u796.֏("").equals(contentType)) {
                setStatus(DownloadStatus.ERROR);
                return;
            }

            // A missing or non-positive content length stops the download, because the temporary
            // file must be preallocated to that size.
            int size = conn.getContentLength();
            if (size <= 0) {
                setStatus(DownloadStatus.ERROR);
                return;
            }
            // Bodies below 5,120,000 bytes are fetched by a single thread.
            if (size < 5120000) {
                threadCount = 1;
            }

            this.targetUrl = conn.getURL();
            // Downloading requires the external storage state to equal the expected value.
            if (!u796.֏("").equals(Environment.getExternalStorageState())) {
                setStatus(DownloadStatus.ERROR);
                return;
            }

            String dir = AppUtils.getDownloadDir(this.context);
            // The output name is computed from the final URL plus a fixed suffix, so a later
            // download of the same target finds the existing file and reports COMPLETED at once.
            String path = XAdSDKFoundationFacade.getInstance().getCommonUtils().md5(this.targetUrl.toString()) + u796.֏("");

            this.dirPath = dir;
            this.fileName = path;
            path = dir + path;
            File dest = new File(path);
            if (dest.exists()) {
                setStatus(DownloadStatus.COMPLETED);
                return;
            }
            // When one header is absent and a second is absent or matches a fixed value ignoring
            // case, partial requests are assumed unsupported: one thread is used and no progress
            // is saved.
            if (conn.getHeaderField(u796.֏("")) == null &&
                    (conn.getHeaderField(u796.֏("")) == null ||
                            conn.getHeaderField(u796.֏("")).equalsIgnoreCase(u796.֏("")))) {
                resumable = false;
                threadCount = 1;
            }
            if (this.fileSize == -1) {
                this.fileSize = size;
            }
            downloadSegments(conn);
        } catch (Exception e) {
            setStatus(DownloadStatus.ERROR);
            return;
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception ex) {
                    XAdSDKFoundationFacade.getInstance().getAdLogger().w(u796.֏(""), ex.getMessage());
                }
            }
        }
    }

    @Override
    public void setPausedManually(boolean pausedManually) {
        this.pausedManually = pausedManually;
    }

    /**
     * Only a fresh downloader in state NONE starts here. Every other state needs resume.
     */
    @Override
    public void start() {
        XAdSDKFoundationFacade.getInstance().getAdLogger().d(u796.֏(""), u796.֏("") + this.status);
        if (this.status == DownloadStatus.NONE) {
            setStatus(DownloadStatus.INITING);
            setPausedManually(false);
            new Thread(this).start();
        }
    }
}
