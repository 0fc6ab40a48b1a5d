/*
 * Robolectric tests for the manifest check that runs only in debuggable builds.
 * ManifestReader.init starts the check through an async task, and the problems it finds are thrown
 * on the main looper as an IllegalArgumentException. ManifestParser and ManifestReader give empty
 * or null results here. ManifestChecker's private filter comparison is called through reflection
 * to count the problems it records.
 */
package com.vivo.unionsdk.manifest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ManifestCheckTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void initRunsTheCheckOnlyWhenDebuggableAndItThrowsTheProblems() {
        // Async work runs inline, so anything thrown comes only from what idle() runs on the main
        // looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The app is not debuggable here, so init starts no check and idle() returns without
        // throwing.
        ManifestReader.init(app);
        shadowOf(Looper.getMainLooper()).idle();

        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        ManifestReader.init(app);
        // init has already run its inline task, so clearing the flag here does not stop the
        // problem from being thrown on idle.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> shadowOf(Looper.getMainLooper()).idle());
        // the bundled manifest asset (a hidden name) is not there
        assertTrue(e.getMessage().contains("KQcbRAMWAAVOGAEBAwFFXgMCXFcSBgYLCxodDklTCwEcEEJX"));
    }

    @Test
    public void parseAndReadGiveWhatTheHiddenNamesAllow() {
        // A null stream gives a null result.
        assertNull(ManifestParser.parse(app, null));
        // the parser's encoding is a hidden name, so the input is never read
        ManifestData data = ManifestParser.parse(app, new ByteArrayInputStream(
                "<manifest><application><activity name=\"A\"/></application></manifest>".getBytes()));
        assertTrue(data.getExportedActivities().isEmpty() && data.getMetaData().isEmpty());
        // the framework's package parser is named by a hidden name too
        assertNull(ManifestReader.readManifest(app));
    }

    private static IntentFilter filter(String... actions) {
        IntentFilter f = new IntentFilter();
        for (String a : actions) {
            f.addAction(a);
        }
        return f;
    }

    /**
     * Runs the private compareFilterLists on copies of both lists with the name "A" and returns
     * how many problems the checker then holds. A new checker for each call keeps the counts
     * apart.
     */
    private static int problems(List<IntentFilter> declared, List<IntentFilter> installed) throws Exception {
        ManifestChecker checker = new ManifestChecker(RuntimeEnvironment.getApplication());
        Method compare = ManifestChecker.class.getDeclaredMethod("compareFilterLists", ArrayList.class, ArrayList.class,
                String.class);
        compare.setAccessible(true);
        compare.invoke(checker, new ArrayList<>(declared), new ArrayList<>(installed), "A");
        Field problems = ManifestChecker.class.getDeclaredField("problems");
        problems.setAccessible(true);
        return ((List) problems.get(checker)).size();
    }

    @Test
    public void everyInstalledFilterNeedsAMatchInAnyOrder() throws Exception {
        // Traced counts: the same actions in another order match. An installed filter with no
        // declared match is one problem, and so is a declared filter missing from the installed
        // list. An installed filter with fewer actions is also one problem.
        IntentFilter a = filter("a");
        IntentFilter b = filter("b");
        assertEquals(0, problems(Arrays.asList(filter("a", "b")), Arrays.asList(filter("b", "a"))));
        assertEquals(1, problems(Arrays.asList(a), Arrays.asList(a, b)));
        assertEquals(1, problems(Arrays.asList(a), Arrays.asList(b, a)));
        assertEquals(1, problems(Arrays.asList(a, b), Arrays.asList(a)));
        assertEquals(1, problems(Arrays.asList(filter("a", "b")), Arrays.asList(filter("a"))));
        assertEquals(1, problems(Arrays.asList(a), new ArrayList<>()));
    }
}
