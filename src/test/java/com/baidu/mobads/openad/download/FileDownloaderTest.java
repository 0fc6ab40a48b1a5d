/*
 * Tests FileDownloader's segmented, resumable download without network traffic. Segments saved
 * through DownloadDbHelper are picked up for the known target; finished segments complete the
 * download, notify observers and start the install through DownloadNotifier, while a failing
 * segment keeps its saved progress. Also checks the pause, cancel and resume state rules, and that
 * a network broadcast routed through ReceiverRegistrar leaves a paused download alone.
 */
package com.baidu.mobads.openad.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mobads.command.AdCommand;
import com.baidu.mobads.openad.interfaces.download.IOAdDownloader.DownloadStatus;
import com.baidu.mobads.openad.receiver.ReceiverRegistrar;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    private static final String URL_S = "http://localhost:1/seg.apk";
    private final Application app = RuntimeEnvironment.getApplication();
    private final String dir = app.getCacheDir().getAbsolutePath() + "/dl/";

    /** A downloader whose size and target are known, with a temp file of 10 bytes and saved segments. */
    private FileDownloader resumable(String pkg, byte[] content, DownloadSegmentInfo... saved) throws Exception {
        // The cache subdirectory may not exist yet, and the file write below would fail without
        // it.
        new File(dir).mkdirs();
        Files.write(new File(dir + "seg.apk").toPath(), content);
        new DownloadDbHelper(app).insertSegments(Arrays.asList(saved));
        FileDownloader d = new FileDownloader(app, new URL(URL_S), dir, "seg.apk", 3, "Seg", pkg);
        d.targetUrl = new URL(URL_S);
        d.fileSize = 10;
        return d;
    }

    @Test
    public void finishedSavedSegmentsCompleteAndInstall() throws Exception {
        String fp = dir + "seg.apk";
        FileDownloader d = resumable("com.example.seg", new byte[10],
                new DownloadSegmentInfo(1, URL_S, fp, 0, 5, 5), new DownloadSegmentInfo(2, URL_S, fp, 6, 10, 4));
        AdCommand task = new AdCommand("com.example.seg", "Seg");
        task.setFileInfo("seg.apk", dir);
        d.addObserver(new DownloadNotifier(app, task));
        final List<DownloadStatus> seen = new ArrayList<DownloadStatus>();
        // Records the state at every notification, giving the exact sequence of changes that run
        // makes.
        d.addObserver((o, arg) -> seen.add(d.getState()));

        d.run();

        // Exactly two notifications: DOWNLOADING when run starts and COMPLETED once the saved
        // segments are found finished.
        assertEquals(Arrays.asList(DownloadStatus.DOWNLOADING, DownloadStatus.COMPLETED), seen);
        assertEquals(DownloadStatus.COMPLETED, AdCommand.load(app, "com.example.seg").status);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(new File(fp)), install.getData());
    }

    @Test
    public void anUnfinishedSegmentResumesFromItsSavedProgress() throws Exception {
        String fp = dir + "seg.apk";
        byte[] content = {1, 2, 3, 0, 0, 0, 0, 0, 0, 0};
        // One segment over all 10 bytes with 3 downloaded, matching the three non-zero bytes of
        // the file.
        FileDownloader d = resumable("com.example.part", content, new DownloadSegmentInfo(1, URL_S, fp, 0, 10, 3));

        d.run();

        // the segment's file mode is an empty token, so it fails; the saved file and progress stay
        assertEquals(DownloadStatus.ERROR, d.getState());
        assertArrayEquals(content, Files.readAllBytes(new File(fp).toPath()));
        List<DownloadSegmentInfo> kept = new DownloadDbHelper(app).getSegments(URL_S, fp);
        assertEquals(1, kept.size());
        assertEquals(3, kept.get(0).getDownloaded());
        // Progress is downloaded bytes over file size as a percentage: 3 of 10 gives 30.
        assertEquals(30, (int) d.getProgress());
    }

    @Test
    public void pauseCancelAndResumeFollowTheStates() throws Exception {
        FileDownloader d = new FileDownloader(app, new URL(URL_S), dir, null, 1, "S", "com.example.st");
        // With a null file name the output path takes its name from the URL's last path part,
        // seg.apk.
        assertEquals(dir + "seg.apk", d.getOutputPath());
        // Cancelling a download that never started leaves it in NONE.
        d.cancel();
        assertEquals(DownloadStatus.NONE, d.getState());
        d.pause();
        assertEquals(DownloadStatus.PAUSED, d.getState());
        d.start();
        // start on a paused downloader leaves it PAUSED, while resume below clears the manual
        // pause.
        assertEquals(DownloadStatus.PAUSED, d.getState());
        d.cancel();
        // Once paused, cancel does take effect, unlike before the download started.
        assertEquals(DownloadStatus.CANCELLED, d.getState());
        d.resume();
        assertFalse(d.isPausedManually());
        assertTrue(d.getState() != DownloadStatus.CANCELLED);
    }

    @Test
    public void aNetworkBroadcastReachesTheListenerButTouchesNoDownload() throws Exception {
        AdsApkDownloaderManager m = AdsApkDownloaderManager.getInstance(app);
        // Created through the manager so it sits in the manager's list, which the last assertion
        // checks.
        FileDownloader d = (FileDownloader) m.createAdsApkDownloader(new URL(URL_S), dir, "n.apk", 1, "N", "com.example.net");
        d.pause();
        // wired as the manager wires it, on this test's application
        ReceiverRegistrar registrar = new ReceiverRegistrar(app);
        registrar.addEventListener("", new NetworkChangeListener(m));
        registrar.register();
        ShadowLog.clear();
        // the connectivity action is an empty token: a broadcast under it reaches the listener, whose
        // service name is empty too, so it finds no connectivity service, logs the failure and leaves
        // the download alone
        app.sendBroadcast(new Intent(""));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The failure shows up as a NullPointerException logged under the XAdLogger tag, not as a
        // thrown exception.
        assertTrue(ShadowLog.getLogsForTag("XAdLogger").stream().anyMatch(l -> l.throwable instanceof NullPointerException));
        assertEquals(DownloadStatus.PAUSED, d.getState());
        assertTrue(m.getAllAdsApkDownloaderes().contains(d));
    }
}
