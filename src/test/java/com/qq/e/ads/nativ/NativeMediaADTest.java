/*
 * Checks how NativeMediaAD queues work until init finishes and how it maps plugin events to its
 * listener. Before each test, reflection swaps PM's poFactory for a factory whose NVADI records
 * calls and which keeps the ADListener it was given; after each test the original is put back.
 * finishInit queues a marker task on INIT_EXECUTOR, waits up to 10 s for it, then idles the main
 * looper to deliver what init posted there.
 */
package com.qq.e.ads.nativ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.pi.NSPVI;
import com.qq.e.comm.pi.NVADI;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeMediaADTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<String>();
    /**
     * An empty subclass used only for identity: the listener strings record whether the plugin
     * passed back this same object.
     */
    private final NativeMediaADData data = new NativeMediaADData() {};
    private final NativeMediaAD.NativeMediaADListener listener = new NativeMediaAD.NativeMediaADListener() {
        public void onNoAD(AdError error) { events.add("noAD " + error.getErrorCode()); }
        public void onADLoaded(List<NativeMediaADData> list) { events.add("loaded " + list.size()); }
        public void onADStatusChanged(NativeMediaADData ad) { events.add("status " + (ad == data)); }
        public void onADClicked(NativeMediaADData ad) { events.add("clicked " + (ad == data)); }
        public void onADError(NativeMediaADData ad, AdError error) { events.add("error " + error.getErrorCode()); }
        public void onADVideoLoaded(NativeMediaADData ad) { events.add("video " + (ad == data)); }
        public void onADExposure(NativeMediaADData ad) { events.add("exposure " + (ad == data)); }
    };

    // a test double of the plugin: records what the delegate receives
    private final List<String> calls = new ArrayList<String>();
    private ADListener adapter;
    private final POFactory plugin = new POFactory() {
        public NSPVI getNativeSplashAdView(Context context, String appId, String posId) { return null; }
        public NVADI getNativeVideoADDelegate(Context context, String appId, String posId, ADListener listener) {
            // The listener is kept so tests can push plugin events straight into NativeMediaAD.
            adapter = listener;
            return new NVADI() {
                public void loadAd(int count) { calls.add("loadAd " + count); }
                public void setBrowserType(int type) { calls.add("browser " + type); }
                public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) { calls.add("policy " + policy); }
            };
        }
    };
    private Field factoryField;
    private Object pluginFactory;

    @Before
    public void installPlugin() throws Exception {
        // initWith must succeed first, because the PM whose field is swapped comes from the
        // initialised manager.
        assertTrue(GDTADManager.getInstance().initWith(app, "app"));
        factoryField = PM.class.getDeclaredField("poFactory");
        factoryField.setAccessible(true);
        // The original factory is saved before the swap so that restorePlugin can put it back.
        pluginFactory = factoryField.get(GDTADManager.getInstance().getPM());
        factoryField.set(GDTADManager.getInstance().getPM(), plugin);
    }

    @After
    public void restorePlugin() throws Exception {
        // Restoring it keeps later tests from seeing this test's factory on the shared manager
        // instance.
        factoryField.set(GDTADManager.getInstance().getPM(), pluginFactory);
    }

    private static void finishInit() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        GDTADManager.INIT_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void replaysSettingsAndQueuedLoadsOnTheDelegate() throws Exception {
        // Granting here is all that separates this test from withoutPermissionsNothingLoads.
        shadowOf(app).grantPermissions("");
        NativeMediaAD ad = new NativeMediaAD(app, "app", "pos", listener);
        ad.setBrowserType(BrowserType.Default);
        ad.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        ad.loadAD(3);
        ad.loadAD(5);
        // Settings and loads given before init finishes are held, so nothing reaches the plugin
        // yet.
        assertTrue(calls.isEmpty());
        finishInit();
        ad.loadAD(7);
        // Replay order: browser type (Default gives 0), then policy, then the queued loads in
        // order, then the load made after init goes straight through.
        assertEquals(Arrays.asList("browser 0", "policy Default", "loadAd 3", "loadAd 5", "loadAd 7"), calls);
    }

    @Test
    public void withoutPermissionsNothingLoads() throws Exception {
        NativeMediaAD ad = new NativeMediaAD(app, "app", "pos", listener);
        ad.loadAD(3);
        finishInit();
        // Without permissions no delegate is created, the queued positions are dropped and the
        // listener hears nothing.
        assertNull(adapter);
        assertTrue(ad.pendingPositions.isEmpty());
        assertTrue(events.isEmpty());
    }

    @Test
    public void mapsPluginEvents() throws Exception {
        shadowOf(app).grantPermissions("");
        new NativeMediaAD(app, "app", "pos", listener);
        finishInit();

        // Worked trace: type 1 with an int gives noAD 5004 but with a String gives nothing; type 2
        // with a list gives loaded 1 but with a single ad gives nothing; type 4 needs a code; type
        // 7 needs a NativeMediaADData; type 8 gives nothing.
        adapter.onADEvent(new ADEvent(1, 501));
        adapter.onADEvent(new ADEvent(1, "501"));
        adapter.onADEvent(new ADEvent(2, Collections.singletonList(data)));
        adapter.onADEvent(new ADEvent(2, data));
        adapter.onADEvent(new ADEvent(3, data));
        adapter.onADEvent(new ADEvent(4, data, 404));
        adapter.onADEvent(new ADEvent(4, data));
        adapter.onADEvent(new ADEvent(5, data));
        adapter.onADEvent(new ADEvent(6, data));
        adapter.onADEvent(new ADEvent(7, data));
        adapter.onADEvent(new ADEvent(7, "ad"));
        adapter.onADEvent(new ADEvent(8, data));
        assertEquals(Arrays.asList("noAD 5004", "loaded 1", "status true", "error 4011", "video true",
                "exposure true", "clicked true"), events);
    }
}
