/*
 * Robolectric tests for the reporting path. StatReporter.report fills common fields into a map,
 * and the reporter reads the app's own channel when first created. HttpClient.post reports its
 * outcome to a callback, and ChannelReadTask reads a channel from an APK, stores it, sends it to
 * the remote service and logs a report. The channel is read from the comment of the small zip that
 * apk() writes. With Logger.isDebug on, reports appear in the log under a fixed tag, which the
 * tests search; tearDown switches the flag back off.
 */
package com.vivo.unionsdk.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;

import com.vivo.plugin.remote.RemoteExecuteService;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.Prefs;
import com.vivo.unionsdk.connect.ServiceClient;
import com.vivo.unionsdk.http.HttpClient;
import com.vivo.unionsdk.http.RequestCallback;
import com.vivo.unionsdk.http.RequestError;
import com.vivo.unionsdk.http.ResponseResult;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    // report field names and values as the code writes them (hidden tokens)
    private static final String CHANNEL = "BAAOCgscGSJEXgg=";
    private static final String RESULT = "DhscEQY=";

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Logger.isDebug = false;
    }

    @Test
    public void reportFillsTheCommonFieldsAndKeepsTheUuid() {
        Prefs.getInstance(app).saveChannel("ch9");
        HashMap params = new HashMap();
        // The 0 shows up as "0" in one field, and org.x and cmd1 in two others. The final true
        // adds the saved channel; the second call, with false, leaves it out.
        StatReporter.report(params, app, 0, "org.x", "cmd1", true);

        assertEquals("org.x", params.get("FwkMDwQeECVLVQI="));
        assertEquals("cmd1", params.get("CBgKCgwd"));
        assertEquals("0", params.get("BhgfEBwJEA=="));
        assertEquals(Build.MODEL, params.get("AgUCBwwd"));
        assertEquals("ch9", params.get(CHANNEL));
        String uuid = (String) params.get("EhsKFgwd");
        // The uuid made for the first report is saved in Prefs, so later reports reuse it.
        assertEquals(uuid, Prefs.getInstance(app).getUuid());

        HashMap second = new HashMap();
        StatReporter.report(second, app, 1, "org.x", null, false);
        assertEquals(uuid, second.get("EhsKFgwd"));
        assertFalse(second.containsKey(CHANNEL));
    }

    @Test
    public void theReporterReadsTheAppsOwnChannelAtStart() throws Exception {
        File apk = apk("c7");
        // Points the host package's sourceDir at the test zip so that the channel read finds it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir = apk.getPath();
        Field instance = StatReporter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the static instance so that getInstance builds a new reporter and its start-up
        // read runs again.
        instance.set(null, null);

        CountDownLatch read = new CountDownLatch(1);
        // Waiting for a task posted to the reporter's handler means any task queued earlier on
        // that handler, such as the channel read, has finished.
        StatReporter.getInstance(app).getHandler().post(read::countDown);
        assertTrue(read.await(10, TimeUnit.SECONDS));
        assertEquals("c7", Prefs.getInstance(app).getChannel());
    }

    /**
     * Writes a zip with an empty manifest entry and the channel as the zip comment; each call
     * overwrites the same file.
     */
    private File apk(String channel) throws Exception {
        File apk = new File(app.getFilesDir(), "base.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.closeEntry();
            zip.setComment(channel);
        }
        return apk;
    }

    @Test
    public void postWithTheHiddenMethodReportsOneError() {
        List<Object> results = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HashMap params = new HashMap();
        params.put("a", "1");
        // With async work inline, the callback has run by the time post returns. Exactly one
        // RequestError arrives and no success.
        HttpClient.post("http://localhost/r", params, new RequestCallback() {
            public void onSuccess(ResponseResult result) {
                results.add(result);
            }

            public void onError(RequestError error) {
                results.add(error);
            }
        }, json -> new ResponseResult());

        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof RequestError);
    }

    @Test
    public void noChannelInTheApkSendsAFailureReport() {
        Logger.isDebug = true;
        // The host app's APK has no channel comment here, so the read fails, and the report
        // carries the failure result and no channel field.
        new ChannelReadTask(app, app.getPackageName()).run();

        String report = ShadowLog.getLogsForTag("MxoOBw40FAVLXwIa").get(0).msg;
        assertTrue(report, report.contains("DA0W=Vl5Z") && report.contains(RESULT + "=Vw=="));
        assertFalse(report.contains(CHANNEL));
    }

    @Test
    public void channelIsStoredSentAndReported() throws Exception {
        File apk = apk("c42");
        PackageInfo game = new PackageInfo();
        game.packageName = "org.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(game);
        // A ServiceClient bound with version 600 gives the channel command a route to the remote.
        RemoteExecuteService remote = new RemoteExecuteService();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("BAcCShMQAwQESwMDHwgQHhwF",
                "BAcCShMQAwQESAsdCA0LVxQCTlRJJAADDBc0CElxCQ4ANwALAwJJXQ=="), remote);
        new ServiceClient(app, "app1", 1, 600, state -> { }).connect();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Logger.isDebug = true;

        new ChannelReadTask(app, game.packageName).run();

        // A successful read stores the channel, sends one SendChannelInfoCommand with it and logs
        // a success report that names it.
        assertEquals("c42", Prefs.getInstance(app).getChannel());
        assertEquals(Arrays.asList("SendChannelInfoCommand"), remote.commands);
        assertEquals("c42", remote.commandParams.get(0).get("channel"));
        // The reporter's own channel read may report a failure too, so the success is picked out.
        String report = ShadowLog.getLogsForTag("MxoOBw40FAVLXwIa").stream().map(l -> l.msg)
                .filter(m -> m.contains(RESULT + "=Vg==")).findFirst().orElse("none");
        assertTrue(report, report.contains(CHANNEL + "=c42"));
    }
}
