/*
 * Tests the install flow: PackageInstallTask opens the system installer on an APK in the cache,
 * and the PackageAddedReceiver it holds reacts to a package-added broadcast for the command's
 * package by opening the installed app, or, for an ad with APO enabled, the ad's APO URL.
 * Broadcasts for other packages are ignored, and the receiver stops reacting after it has acted
 * once.
 */
package com.baidu.mobads.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.baidu.mobads.command.AdCommand;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageInstallTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName main = new ComponentName("com.example.app", "com.example.app.Main");

    /**
     * Registers a launcher activity for com.example.app before every test so the receiver has an
     * app to open.
     */
    @Before
    public void installTheApp() {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private AdCommand install(AdCommand cmd) {
        File apk = new File(app.getCacheDir(), "app.apk");
        // The APK file is never created; the test only checks the installer intent's data URI.
        PackageInstallTask task = new PackageInstallTask(app, cmd.packageName, apk, true);
        task.setReceiver(new PackageAddedReceiver(cmd));
        task.startInstall();
        // Each started activity is taken off Robolectric's queue, so later checks see only what
        // came after the install.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(apk), installer.getData());
        return cmd;
    }

    /** The package-added action and scheme are empty tokens; a broadcast under them matches. */
    private void packageAdded(String pkg) {
        app.sendBroadcast(new Intent("").setData(Uri.parse(pkg)));
        // Broadcasts are delivered on the main looper, so it is idled before checking which
        // activity was started.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void installsThenOpensTheAddedApp() {
        AdCommand cmd = new AdCommand("com.example.app", "App");
        cmd.autoOpen = true;
        install(cmd);
        packageAdded("com.example.other");
        assertNull(shadowOf(app).getNextStartedActivity());
        packageAdded("com.example.app");
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        // unregistered after opening the app
        packageAdded("com.example.app");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anApoAdOpensItsPageInsteadOfTheApp() {
        AdCommand cmd = new AdCommand("com.example.app", "App");
        cmd.autoOpen = true;
        cmd.apoEnabled = true;
        cmd.apoUrl = "http://localhost:1/page";
        install(cmd);
        packageAdded("com.example.app");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse(cmd.apoUrl), page.getData());
        // Only the page is opened; the app's own activity is not started as well.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
