/*
 * Tests how RemoteContainerLoader obtains the remote container factory: a load with no container
 * jar fails and later starts a config request; a container put in currentContainer is handed out
 * and loads at once; a crash during a load records the version and deletes the pending update.
 * PluginDownloader fetches an update into a given directory and posts to a handler, and
 * PluginDexFile refuses a jar that does not verify. The container and downloader instance are
 * static and shared, so each test clears them afterwards.
 */
package com.baidu.mobads.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;

import com.baidu.mobads.container.XAdContainerFactory;
import com.baidu.mobads.testutil.Fakes;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemoteContainerLoaderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void noContainer() {
        // Runs after every test because currentContainer and PluginDownloader.instance are static
        // and would leak into the next test.
        StandInContainers.remove();
        PluginDownloader.instance = null;
    }

    /**
     * Builds a VersionInfo through its Parcelable creator; the writes must match the order and
     * types the creator reads, with the URL and version number third and fourth.
     */
    private static VersionInfo version(String url, double version) {
        Parcel p = Parcel.obtain();
        p.writeString("token");
        p.writeInt(1);
        p.writeString(url);
        p.writeDouble(version);
        p.writeString("");
        p.writeInt(0);
        p.setDataPosition(0);
        return VersionInfo.CREATOR.createFromParcel(p);
    }

    @Test
    public void loadingFailsWithoutAContainerJarAndAsksForOne() throws Exception {
        RemoteContainerLoader loader = new RemoteContainerLoader(app);
        // Constructing the loader installs CrashHandler as the default uncaught-exception handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        final boolean[] result = {true};
        final CountDownLatch done = new CountDownLatch(1);
        loader.load(success -> {
            result[0] = success;
            done.countDown();
        });
        // The callback arrives on another thread, so the latch bounds the wait at five seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(result[0]);
        assertNull(loader.getContainerFactory());
        assertEquals(0.0d, RemoteContainerLoader.getVersion(app), 0.0d);
        // 5 s after the failure the loader asks the config server for a container, on a thread of its own
        for (int i = 0; i < 200 && loader.configTask == null; i++) {
            Thread.sleep(20);
            // Each pass moves the main looper's clock on by five seconds so the delayed request is
            // posted, then gives the loader's own thread time to set configTask.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        assertNotNull(loader.configTask);
    }

    @Test
    public void aLoadedFactoryIsHandedOutAndABadClassIsRefused() throws Exception {
        // Object is not a container factory class, so getFactory must throw LoadException with a
        // message.
        ContainerFactoryLoader bad = new ContainerFactoryLoader(Object.class, app, 0, false);
        try {
            bad.getFactory();
            fail();
        } catch (RemoteContainerLoader.LoadException e) {
            assertNotNull(e.getMessage());
        }
        StandInContainers.install(app);
        RemoteContainerLoader loader = new RemoteContainerLoader(app);
        assertTrue(loader.getContainerFactory() instanceof XAdContainerFactory);
        assertEquals(1.0d, RemoteContainerLoader.currentContainer.remoteVersion, 0.0d);
        // with a container in place a load succeeds at once, on the loader's thread
        final CountDownLatch done = new CountDownLatch(1);
        loader.load(success -> {
            if (success) {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void aCrashDuringALoadMarksTheVersionAndDropsTheUpdate() throws Exception {
        StandInContainers.install(app);
        RemoteContainerLoader loader = new RemoteContainerLoader(app);
        loader.getContainerFactory();
        File update = new File(RemoteContainerLoader.getUpdatePath());
        // Any earlier file is deleted first so the single byte written next is the whole content,
        // and the check below sees this file disappear.
        update.delete();
        Files.write(update.toPath(), new byte[]{1});
        CrashHandler.getInstance(app).setListener(new ErrorListener(loader));
        // Called directly on the test thread, so the listener runs before the call returns and its
        // effects can be asserted at once.
        CrashHandler.getInstance(app).uncaughtException(Thread.currentThread(), new IllegalStateException("x"));
        assertFalse(update.exists());
        assertEquals(1.0f, loader.getPrefs().getFloat("", -1f), 0f);
        // CrashHandler is shared through getInstance and would keep the listener for later tests.
        CrashHandler.getInstance(app).removeListener();
    }

    @Test
    public void anUpdateIsDownloadedAndReportedToTheHandler() throws Exception {
        try (Fakes.Server server = new Fakes.Server("jar".getBytes())) {
            final List<String> got = new ArrayList<String>();
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    got.add(msg.getData().getString(""));
                }
            };
            String dir = app.getCacheDir().getAbsolutePath() + "/";
            // run is called directly, so the download happens on the test thread; only the
            // handler's messages wait on the main looper, hence the idle below.
            PluginDownloader.getInstance(app, version(server.url("/v2.jar"), 2.0), dir, handler).run();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("GET /v2.jar", server.requests.get(0));
            // the status and the info share an empty key: the status overwrites the info
            assertEquals(Arrays.asList(""), got);
            // The downloaded file is found by the length of its name, 36 characters, rather than
            // by a known name.
            File[] files = new File(dir).listFiles((d, name) -> name.length() == 36);
            assertEquals("jar", new String(Files.readAllBytes(files[0].toPath())));
        }
    }

    @Test
    public void aDeclinedUpdateLeavesNoDownloaderBehind() {
        PluginDownloader.getInstance(app, version("", 0.0), "", null).run();
        // After a declined update, run leaves the shared instance cleared.
        assertNull(PluginDownloader.instance);
    }

    @Test
    public void anUnsignedUpdateFailsVerification() throws Exception {
        File jar = new File(app.getCacheDir(), "u.jar");
        Files.write(jar.toPath(), new byte[]{1, 2});
        // Without a VersionInfo the two-byte file passes verify; the same file with version 2.0
        // attached must throw LoadException.
        new PluginDexFile(jar.getPath(), app).verify();
        try {
            new PluginDexFile(jar.getPath(), app, version("", 2.0)).verify();
            fail();
        } catch (RemoteContainerLoader.LoadException e) {
            assertNotNull(e.getMessage());
        }
    }
}
