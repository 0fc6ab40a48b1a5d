/*
 * Robolectric tests of starting a download from an ad. A click builds a task from the ad's JSON
 * and registers, under the package name, a downloader with AdsApkDownloaderManager and a
 * DownloadNotifier that saves the task. A wifi-only ad is paused with a toast, a second click
 * resumes the paused downloader, and an installed app is launched instead of downloaded.
 * Downloaders work on their own threads, so the tests poll state rather than assert it at once.
 */
package com.baidu.mobads.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.mobads.command.download.AppDownloadCommand;
import com.baidu.mobads.openad.download.AdsApkDownloaderManager;
import com.baidu.mobads.openad.download.DownloadNotifier;
import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;
import com.baidu.mobads.openad.interfaces.download.IOAdDownloader.DownloadStatus;
import com.baidu.mobads.testutil.Fakes;
import com.baidu.mobads.utils.AppUtils;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.baidu.mobads.vo.XAdInstanceInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadCommandTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every command uses the same slot with product type "feed" and a null third argument; only
     * the ad JSON differs between tests.
     */
    private AppDownloadCommand command(JSONObject ad) {
        return new AppDownloadCommand(Fakes.slot(app, null, "feed", "apid9"), new XAdInstanceInfo(ad), null);
    }

    /**
     * Polls at most 200 times at 25 ms, about five seconds, then asserts, so a state that never
     * arrives fails with the last state seen instead of hanging.
     */
    private static void await(IOAdDownloader d, DownloadStatus state) throws InterruptedException {
        for (int i = 0; i < 200 && d.getState() != state; i++) {
            Thread.sleep(25);
        }
        assertEquals(state, d.getState());
    }

    @Test
    public void aClickStartsADownloadWatchedByANotifier() throws Exception {
        String url = "http://localhost:1/app.apk";
        JSONObject ad = new JSONObject().put("packageName", "com.example.dl").put("appName", "Game").put("clickUrl", url);
        command(ad).startDownload();

        // The downloader and the notifier are both looked up by the ad's package name, the key the
        // click registered them under.
        IOAdDownloader d = AdsApkDownloaderManager.getInstance(app).getAdsApkDownloader("com.example.dl");
        AdCommand task = DownloadNotifier.getNotifier("com.example.dl").getTask();
        assertEquals("Game", task.title);
        assertEquals(url, task.url);
        assertEquals(AppUtils.getDownloadDir(app), task.folder);
        // The file name is the MD5 of the click URL, computed by the SDK's own utils, so one URL
        // maps to one file name.
        assertEquals(XAdSDKFoundationFacade.getInstance().getCommonUtils().md5(url), task.filename);
        assertEquals("feed", task.getProd());
        // the probe's header tokens are empty: it fails before a request goes out, and the download ends in ERROR
        await(d, DownloadStatus.ERROR);
        // the notifier saves the task after the state has changed, on the downloader's thread
        AdCommand saved = AdCommand.load(app, "com.example.dl");
        // Reloads the saved task on each pass, since an earlier load may come before the save;
        // gives up after about five seconds.
        for (int i = 0; i < 200 && saved.status != DownloadStatus.ERROR; i++) {
            Thread.sleep(25);
            saved = AdCommand.load(app, "com.example.dl");
        }
        assertEquals(DownloadStatus.ERROR, saved.status);
        assertEquals(url, saved.url);

        // after a restart a second click finds only the saved task and downloads from its URL again
        DownloadNotifier.removeNotifier("com.example.dl");
        command(ad).startDownload();
        IOAdDownloader again = AdsApkDownloaderManager.getInstance(app).getAdsApkDownloader("com.example.dl");
        // Identity check: the first downloader is not reused once its notifier has been removed.
        assertNotSame(d, again);
        assertEquals(url, again.getURL());
        await(again, DownloadStatus.ERROR);
    }

    @Test
    public void aWifiOnlyAdOnMobileIsPausedWithAToast() throws Exception {
        command(new JSONObject().put("packageName", "com.example.wifi").put("appName", "W").put("wifiOnly", true)
                .put("clickUrl", "http://localhost:1/w.apk")).startDownload();
        IOAdDownloader d = AdsApkDownloaderManager.getInstance(app).getAdsApkDownloader("com.example.wifi");
        // Checked at once, without polling: the pause is already in place when startDownload
        // returns, and the toast shows the ad's app name.
        assertEquals(DownloadStatus.PAUSED, d.getState());
        assertEquals("W", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondClickResumesAPausedDownload() throws Exception {
        JSONObject ad = new JSONObject().put("packageName", "com.example.again").put("appName", "A").put("wifiOnly", true)
                .put("clickUrl", "http://localhost:1/a.apk");
        command(ad).startDownload();
        IOAdDownloader d = AdsApkDownloaderManager.getInstance(app).getAdsApkDownloader("com.example.again");
        assertEquals(DownloadStatus.PAUSED, d.getState());
        command(ad).startDownload();
        // Enum constants are single instances, so this reference check shows the state left PAUSED
        // right after the second click.
        assertNotSame(DownloadStatus.PAUSED, d.getState());
        // The manager still holds the same downloader, so the second click resumed it rather than
        // creating another.
        assertTrue(d == AdsApkDownloaderManager.getInstance(app).getAdsApkDownloader("com.example.again"));
        await(d, DownloadStatus.ERROR);
    }

    @Test
    public void anInstalledAppIsOpenedInsteadOfDownloaded() throws Exception {
        ComponentName main = new ComponentName("com.example.have", "com.example.have.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        // An anonymous IntentFilter subclass adds the launcher category, which
        // getLaunchIntentForPackage needs in order to find the main activity.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, new IntentFilter(Intent.ACTION_MAIN) {{
            addCategory(Intent.CATEGORY_LAUNCHER);
        }});
        assertNotNull(app.getPackageManager().getLaunchIntentForPackage("com.example.have"));

        command(new JSONObject().put("packageName", "com.example.have").put("clickUrl", "http://localhost:1/h.apk")).startDownload();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(main, started.getComponent());
        // No downloader under the package name shows that nothing was downloaded.
        assertNull(AdsApkDownloaderManager.getInstance(app).getAdsApkDownloader("com.example.have"));
    }
}
