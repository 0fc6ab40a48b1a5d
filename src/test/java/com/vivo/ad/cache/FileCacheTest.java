package com.vivo.ad.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.ad.model.AdResourceModel;
import com.vivo.ic.BaseLib;
import com.vivo.mobilead.manager.PrefsManager;
import com.vivo.mobilead.util.CacheDirUtil;
import com.vivo.mobilead.util.FileNameUtil;
import com.vivo.mobilead.util.ThreadUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {
    /**
     * The prefs key holding the time of the last temp dir cleanup.
     */
    private static final String CLEAN_KEY = "LC02Oyk4Jj91eystLjY6PTQ/a2czISIh";
    private static final long DAY = 24L * 60 * 60 * 1000;
    private File dir;

    @Before
    public void setUp() throws Exception {
        // Let the tasks of an earlier FileCache finish before its prefs and dirs are replaced.
        drain();
        BaseLib.init(RuntimeEnvironment.getApplication());
        // Both singletons are cleared so that each test builds a FileCache on fresh prefs through
        // getInstance.
        for (Class<?> c : new Class<?>[] {FileCache.class, PrefsManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        dir = new File(CacheDirUtil.getCacheDir());
        dir.mkdirs();
    }

    private static void drain() throws InterruptedException {
        // Tasks queued by a task run after it: drain twice.
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            ThreadUtil.runInBackground(done::countDown);
            assertTrue(done.await(5, TimeUnit.SECONDS));
        }
    }

    private File cached(String url, long modified) throws Exception {
        // Named by FileNameUtil.fromKey, so the file sits where the cache looks for that url.
        File f = new File(dir, FileNameUtil.fromKey(url));
        f.createNewFile();
        f.setLastModified(modified);
        return f;
    }

    @Test
    public void needsDownloadWhileAUrlIsNotCached() throws Exception {
        FileCache cache = FileCache.getInstance();
        File a = cached("http://h/a.png", 1000L);
        assertTrue(cache.needsDownload(new AdResourceModel(Arrays.asList("http://h/a.png", "http://h/b.png"))));
        // needsDownload touches a cached file it finds: a.png was set to 1000 ms and is now past
        // one day.
        assertTrue(a.lastModified() > DAY);
        cached("http://h/b.png", 1000L);
        assertFalse(cache.needsDownload(new AdResourceModel(Arrays.asList("http://h/a.png", "http://h/b.png"))));
        // An empty list and a null model need no download.
        assertFalse(cache.needsDownload(new AdResourceModel(Arrays.<String>asList())));
        assertFalse(cache.needsDownload(null));
    }

    @Test
    public void keepsAtMostAHundredFilesAndEvictsTheOldest() throws Exception {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 102; i++) {
            // 102 files one second apart within the last day, u0 the oldest and u101 the newest.
            cached("u" + i, now - DAY + i * 1000L);
        }
        FileCache cache = FileCache.getInstance();
        // The new cache trims the dir in the background, so drain before counting. 102 down to the
        // cap of 100 evicts u0 and u1.
        drain();
        assertEquals(100, dir.list().length);
        assertFalse(cache.exists("u0"));
        assertFalse(cache.exists("u1"));
        assertTrue(cache.exists("u2"));

        // Touching u2 makes u3 the oldest; a new file past the cap evicts it.
        cache.refresh("u2");
        cached("new", now);
        cache.put("new");
        drain();
        assertEquals(100, dir.list().length);
        assertTrue(cache.exists("u2"));
        assertFalse(cache.exists("u3"));
        assertTrue(cache.exists("new"));
    }

    @Test
    public void cleansTheTempDirAtMostEveryFiveDays() throws Exception {
        File tmp = new File(CacheDirUtil.getCleanupDir(), "part");
        tmp.getParentFile().mkdirs();
        tmp.createNewFile();
        // Four days is under the five-day interval, so the file stays.
        PrefsManager.getInstance().putLong(CLEAN_KEY, System.currentTimeMillis() - 4 * DAY);
        FileCache.getInstance();
        drain();
        assertTrue(tmp.exists());

        Field f = FileCache.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // A stored time ten days ahead of now.
        long back = System.currentTimeMillis() + 10 * DAY;
        PrefsManager.getInstance().putLong(CLEAN_KEY, back);
        FileCache.getInstance();
        drain();
        // A clock that went back stores the present time and skips the cleanup.
        assertTrue(tmp.exists());
        assertTrue(PrefsManager.getInstance().getLong(CLEAN_KEY, 0L) < back);

        f.set(null, null);
        // Exactly five days back is enough: the cleanup removes the whole dir and stores the
        // present time.
        PrefsManager.getInstance().putLong(CLEAN_KEY, System.currentTimeMillis() - 5 * DAY);
        FileCache.getInstance();
        drain();
        assertFalse(tmp.getParentFile().exists());
        assertTrue(PrefsManager.getInstance().getLong(CLEAN_KEY, 0L) > System.currentTimeMillis() - DAY);
    }
}
