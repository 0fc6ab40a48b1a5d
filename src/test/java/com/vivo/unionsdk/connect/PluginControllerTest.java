/*
 * Robolectric tests for PluginController, which loads the plugin, picks a client to reach it and
 * reports its state. States reach the game through PayManager's listener. The tests record them in
 * states and clear the listener in tearDown, together with the debug log switch. One test runs a
 * load with no plugin APK to its end state, and one feeds states in directly to check the failure
 * toast. One forces a loaded plugin to see which client the remote app's version selects, and the
 * last checks PluginLoader's asset copy and recursive delete.
 */
package com.vivo.unionsdk.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.PayManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PluginControllerTest {
    // the toast text name of states 3 and 4 (a hidden token, so no text resource has it)
    private static final String FAIL_TEXT = "Qg1XQQQfUAkdHQJdSl0GXBRTD11RTVYAQEFGTk8BQlFWQVxJUA4dHQYNSgVUXBBcDwFXTVdSQBxBTkgAQgkLQQBPUFMTHV5bSgFQXBcIDwBXTQpWQEFFThNbEQEZC0AcQ04TW0JQC0EATFBTSx0GWUoBUFwUDg8AXk0KUUBBQE5LAEINWUFdH1BSGB0CXEoGB1wXXQ9dVU1XVEBAEU5PDUJQWkEHSlAOEh1fWUpdUVwQXg8BV00OAkAcQE4SWUIJV0EAT1BSTh1fW0oBXFxMUg8BV00KUUBBE04SWUINWkFdTFAJHB0CXEoGB1xMXQ9dUk0NAkBBQE5PAEIJWUFdSFAOHB1eDEpcVlwQUg8BXk1WVA==";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every state passed to the PayManager listener, in order of arrival.
     */
    private final List<Integer> states = new ArrayList<>();

    /**
     * Installs a listener that records only state changes; the pay callbacks stay empty because
     * these tests make no payment.
     */
    private void listenToStates() {
        PayManager.getInstance().setListener(new PayManager.PayListener() {
            public void onPaySuccess(String orderId) {
            }

            public void onPayResult(String orderId, boolean finished) {
            }

            public void onPayFailed(String orderId, String resultCode, String extra) {
            }

            public void onStateChanged(int state) {
                states.add(state);
            }
        });
    }

    @After
    public void tearDown() {
        // Both are static state, so they are reset here; otherwise later tests would see this
        // test's listener and debug logging.
        PayManager.getInstance().setListener(null);
        Logger.isDebug = false;
    }

    @Test
    public void loadWithoutPluginApkEndsInState5AndReportsIt() {
        listenToStates();
        // With debug on, the report is written to the log, where the test reads it back.
        Logger.isDebug = true;
        // Runs async tasks on the calling thread, so the only work left for idle() is what was
        // posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PluginController controller = new PluginController(app, "p", 0, false);

        // load sets state 2 at once; the final state arrives only when the main looper runs the
        // posted result.
        controller.load();
        assertEquals(2, controller.getState());
        shadowOf(Looper.getMainLooper()).idle();

        // With no plugin APK present, the load ends in state 5. The listener gets it once, no
        // plugin client is set and no toast is shown.
        assertEquals(5, controller.getState());
        assertEquals(Arrays.asList(5), states);
        assertNull(controller.getPlugin());
        assertNull(ShadowToast.getLatestToast());
        // The reporter's own channel read may report too, so the plugin's report is picked by its key.
        String report = ShadowLog.getLogsForTag("MxoOBw40FAVLXwIa").stream().map(l -> l.msg)
                .filter(m -> m.contains("DA0W=Vlxd")).findFirst().orElse("none");
        // The plugin's report has to carry the value 5 for its end state.
        assertTrue(report, report.contains("EQkDEQA==5"));
    }

    @Test
    public void bindFailureStatesShowAToastUnlessDebuggable() {
        listenToStates();
        PluginController controller = new PluginController(app, "p", 0, false);

        // States 3 and 4 show the failure toast; state 0 shows none.
        controller.onStateChanged(3);
        assertEquals(FAIL_TEXT, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        controller.onStateChanged(0);
        assertNull(ShadowToast.getLatestToast());

        // Marks the app debuggable so that the state 4 toast is suppressed, and removes the flag
        // right after so that the next tests run as a release app.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // AppInfo keeps the context of its last call
        com.vivo.unionsdk.AppInfo.getVersion(app);
        controller.onStateChanged(4);
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertNull(ShadowToast.getLatestToast());
        // Every state fed in still reaches the listener, whether or not a toast was shown, and the
        // last one becomes the controller's state.
        assertEquals(Arrays.asList(3, 0, 4), states);
        assertEquals(4, controller.getState());
    }

    /**
     * Installs the remote app at the given version code, or removes it when the version is
     * negative. It then builds a controller of the given type and returns the client its load
     * picks. Reflection puts an empty PluginLoader.PluginInfo into the controller's loader, so the
     * controller counts as loaded without an APK.
     */
    private BaseClient clientFor(int type, int remoteVersion) throws Exception {
        if (remoteVersion < 0) {
            shadowOf(app.getPackageManager()).removePackage(ServiceClientTest.REMOTE_PKG);
        } else {
            PackageInfo remote = new PackageInfo();
            remote.packageName = ServiceClientTest.REMOTE_PKG;
            remote.versionCode = remoteVersion;
            remote.applicationInfo = new ApplicationInfo();
            remote.applicationInfo.packageName = ServiceClientTest.REMOTE_PKG;
            shadowOf(app.getPackageManager()).installPackage(remote);
        }
        PluginController controller = new PluginController(app, "p", type, false);
        // a loaded plugin: load() then goes straight to the client
        Field loader = PluginController.class.getDeclaredField("loader");
        loader.setAccessible(true);
        Field info = PluginLoader.class.getDeclaredField("pluginInfo");
        info.setAccessible(true);
        info.set(loader.get(controller), new PluginLoader.PluginInfo());
        controller.load();
        return controller.getPlugin();
    }

    @Test
    public void clientDependsOnRemoteVersionAndType() throws Exception {
        listenToStates();
        // Traced cases: type 0 switches to ServiceClient from version 9 and type 2 from version
        // 600. Type 1 uses it even at version 0, and a missing remote app gives LocalClient.
        assertTrue(clientFor(0, -1) instanceof LocalClient);
        // the local client connects at once, which reports state 0
        assertEquals(Arrays.asList(0), states);
        assertTrue(clientFor(0, 8) instanceof LocalClient);
        assertTrue(clientFor(0, 9) instanceof ServiceClient);
        assertTrue(clientFor(2, 599) instanceof LocalClient);
        assertTrue(clientFor(2, 600) instanceof ServiceClient);
        assertTrue(clientFor(1, 0) instanceof ServiceClient);
    }

    @Test
    public void copyAssetWipesTheFolderAndFailsForAMissingAsset() throws Exception {
        // The folder holds an older file in a subfolder, to show that the copy empties the whole
        // tree first.
        File dir = new File(app.getFilesDir(), "x");
        File old = new File(dir, "sub/old");
        assertTrue(old.getParentFile().mkdirs() && old.createNewFile());

        // A missing asset returns false. Even so, the old content is gone and the target file
        // exists, so the wipe and the file's creation happen even when the copy fails.
        assertFalse(PluginLoader.copyAsset(app, "none.apk", new File(dir, "out")));
        assertFalse(old.exists());
        assertTrue(new File(dir, "out").exists());

        // deleteRecursively removes the folder itself, not only its contents.
        PluginLoader.deleteRecursively(dir);
        assertFalse(dir.exists());
    }
}
