/*
 * Tracks how many files sit in a cache directory and keeps that count near maxCount, which is 100
 * when built through getInstance, by deleting the file with the oldest last-modified time.
 * Last-modified time serves as the recency stamp: touchFile sets it to now whenever an entry is
 * stored or found again, which pushes that file to the back of the eviction order. The constructor
 * schedules a throttled background cleanup and a background count of the directory. After that,
 * put, exists, refresh and needsDownload map each URL key through FileNameUtil.fromKey to a name
 * inside cacheDir. The counter and eviction are shared between background tasks that synchronize
 * on the instance.
 */
package com.vivo.ad.cache;

import android.text.TextUtils;

import com.ims.snow.StringDecoder;
import com.vivo.ad.model.AdResourceModel;
import com.vivo.mobilead.manager.PrefsManager;
import com.vivo.mobilead.util.CacheDirUtil;
import com.vivo.mobilead.util.FileNameUtil;
import com.vivo.mobilead.util.ThreadUtil;
import com.vivo.mobilead.util.VADLog;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class FileCache {
    /**
     * Lazily created singleton, guarded by the synchronized getInstance.
     */
    private static FileCache instance;
    private String cacheDir;
    private final int maxCount; // 最多存储文件数量
    /**
     * The count is kept by hand: it is set from a directory listing, raised by one on each put and
     * lowered by one on each evictOldest call.
     */
    private final AtomicInteger fileCount; // 文件计数器

    private FileCache(String dir, int maxFiles) {
        cacheDir = dir;
        maxCount = maxFiles;
        // cleanExpired only posts a background task that uses PrefsManager and CacheDirUtil, so
        // running it before the fields are set does not touch this instance's state.
        cleanExpired();

        CacheDirUtil.init();
        fileCount = new AtomicInteger();
        // The listing runs in the background, so fileCount reads 0 until it finishes; the task
        // locks the same monitor as put, so pending puts and the count do not interleave.
        initFileCount();
    }

    public static synchronized FileCache getInstance() {
        if (instance == null) {
            instance = new FileCache(CacheDirUtil.getCacheDir(), 100);
        }
        return instance;
    }

    private void initFileCount() {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                synchronized (FileCache.this) {
                    try {
                        File dir = new File(cacheDir);
                        File[] files = dir.listFiles();
                        if (files != null) {
                            // A null listing, for example when the directory is missing, leaves
                            // the count as it was.
                            fileCount.set(files.length);
                        }
                        // Each evictOldest call removes one file and subtracts one, so 103 files
                        // with a limit of 100 give three evictions; calling it while holding the
                        // monitor works because Java locks are reentrant.
                        while (fileCount.get() > maxCount) {
                            VADLog.d(StringDecoder.decode("JQkcASEQBgBpWQQACg==", "ghodeyuk*8"),
                                    StringDecoder.decode("BQ0JCxccVQ9PVAIcCkhFGgAZWF0JHE8CDBUQS0RNClJP", "ghodeyuk*8")
                                    + fileCount.get());
                            evictOldest();
                        }
                        VADLog.i(StringDecoder.decode("JQkcASEQBgBpWQQACg==", "ghodeyuk*8"),
                                StringDecoder.decode("BAkMDAAdMwJGXRQ=", "ghodeyuk*8") + fileCount.get());
                    } catch (Exception e) {
                        e.printStackTrace();
                        VADLog.d(StringDecoder.decode("JQkcASEQBgBpWQQACg==", "ghodeyuk*8"),
                                StringDecoder.decode("BAkDBxAVFB9PewYLBwErDBgqRFwhAQMIMAoUDE91BhhPAgQQGQ5OFEcNVUQ=", "ghodeyuk*8")
                                + e);
                    }
                }
            }
        });
    }

    // 异步淘汰最老的文件
    private void trimAsync() {
        // The eviction is posted rather than run inline, so the caller, which is put and still
        // holds the lock, returns first; the eviction then waits for the monitor.
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                evictOldest();
            }
        });
    }

    /**
     * A linear scan keeps the smallest lastModified; on a tie the file that appears first in the
     * listing stays chosen.
     */
    private void evictOldest() {
        synchronized (FileCache.this) {
            try {
                File dir = new File(cacheDir);
                File[] files = dir.listFiles();
                if (files == null) {
                    return;
                }
                File oldest = null;
                // A null value means no candidate yet; once the first file is taken it is unboxed
                // for each comparison.
                Long oldestTime = null;
                for (File f : files) {
                    if (oldest == null) {
                        oldest = f;
                        oldestTime = f.lastModified();
                    } else {
                        long modified = f.lastModified();
                        if (modified < oldestTime) {
                            oldest = f;
                            oldestTime = modified;
                        }
                    }
                }
                // An empty directory leaves oldest null, so nothing is deleted.
                if (oldest != null) {
                    oldest.delete();
                    VADLog.e(StringDecoder.decode("JQkcASEQBgBpWQQACg==", "ghodeyuk*8"),
                            StringDecoder.decode("ExoWRBEWVQ9PVAIcCkQDEBkOCgJH", "ghodeyuk*8") + oldest.getName()
                            + StringDecoder.decode("RwEcRAEcGQ5eXQNGQUpL", "ghodeyuk*8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs in finally, so the count drops by one even when the listing was null or
                // empty or an exception was thrown.
                fileCount.addAndGet(-1);
            }
        }
    }

    /**
     * Wipes the path from CacheDirUtil.getCleanupDir at most once every five days; the time of the
     * last wipe is kept in PrefsManager.
     */
    private void cleanExpired() {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                // 最近一次删除的时间
                long lastClearTime = PrefsManager.getInstance()
                  .getLong(StringDecoder.decode("LC02Oyk4Jj91eystLjY6PTQ/a2czISIh", "ghodeyuk*8"), 0L);
                // 系统时间被改回刷新存储
                if (lastClearTime > currentTime) {
                    // If the clock was set back, the stored time is reset to now so the interval
                    // counts from the current clock; the local lastClearTime still holds the later
                    // value, so this run returns at the check below.
                    PrefsManager.getInstance()
                      .putLong(StringDecoder.decode("LC02Oyk4Jj91eystLjY6PTQ/a2czISIh", "ghodeyuk*8"), currentTime);
                }
                // 两次清理间隔5天
                if (currentTime - lastClearTime < 5L * 24 * 60 * 60 * 1000) {
                    return;
                }
                String cachePath = CacheDirUtil.getCleanupDir();
                if (!TextUtils.isEmpty(cachePath)) {
                    CacheDirUtil.deleteFile(new File(cachePath));
                }
                // 刷新时间
                PrefsManager.getInstance()
                  .putLong(StringDecoder.decode("LC02Oyk4Jj91eystLjY6PTQ/a2czISIh", "ghodeyuk*8"), currentTime);
            }
        });
    }

    private void touchFile(String key) {
        long nowTime = System.currentTimeMillis();
        VADLog.d(StringDecoder.decode("JQkcASEQBgBpWQQACg==", "ghodeyuk*8"),
                StringDecoder.decode("EhoDXkU=", "ghodeyuk*8") + key
                + StringDecoder.decode("R0VCSRAJEQpeXUcuBggAWTkKWUxHJQAADB8cDk4YEwECAV9Z", "ghodeyuk*8") + nowTime);
        File file = new File(cacheDir, toFileName(key));
        // Only an existing regular file gets its timestamp; directories and missing names are
        // skipped.
        if (file.isFile() && file.exists()) {
            file.setLastModified(nowTime);
        }
    }

    /**
     * Records one stored entry: it raises the count and stamps the file for key, but does not
     * write any file contents.
     */
    public void put(final String key) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                synchronized (FileCache.this) {
                    // At or above the limit, one eviction is queued and the count still rises now;
                    // for example 100 becomes 101 and drops back to 100 when the queued eviction
                    // runs.
                    if (fileCount.get() >= maxCount) {
                        trimAsync();
                    }
                    fileCount.addAndGet(1);
                    touchFile(key);
                }
            }
        });
    }

    /**
     * Returns true if at least one URL is not cached. The loop does not stop at the first miss, so
     * every cached URL gets its timestamp refreshed as a side effect; a null or empty asset or URL
     * list returns false.
     */
    public boolean needsDownload(AdResourceModel assets) {
        if (assets != null && assets.getUrls() != null && assets.getUrls().size() != 0) {
            boolean needsDown = false;
            for (String url : assets.getUrls()) {
                if (exists(url)) {
                    refresh(url);
                } else {
                    needsDown = true;
                }
            }
            return needsDown;
        } else {
            return false;
        }
    }

    /**
     * Any exception from building the name or path is caught and reported as not cached.
     */
    public boolean exists(String key) {
        try {
            File file = new File(cacheDir, toFileName(key));
            return file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Renews the recency stamp of an entry that is already cached; a missing file is left alone.
     */
    public void refresh(String key) {
        try {
            File file = new File(cacheDir, toFileName(key));
            if (file.exists()) {
                touchFile(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Every lookup goes through this mapping, so it must keep giving the same name for the same
     * key, or cached files become unreachable.
     */
    public String toFileName(String url) {
        return FileNameUtil.fromKey(url);
    }
}
