package com.qq.e.ads.nativ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeMediaADTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<String>();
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

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void finishInit() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        GDTADManager.INIT_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void replaysSettingsAndQueuedLoadsOnTheDelegate() throws Exception {
        shadowOf(app).grantPermissions("");
        NativeMediaAD ad = new NativeMediaAD(app, "app", "pos", listener);
        ad.setBrowserType(BrowserType.Inner);
        ad.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
        ad.loadAD(3);
        ad.loadAD(5);
        finishInit();

        assertEquals(1, field(ad.delegate, "browserType"));
        assertEquals(DownAPPConfirmPolicy.NOConfirm, field(ad.delegate, "policy"));
        // the stand-in plugin has no ad server: each load is answered with "no ad"
        assertEquals(Arrays.asList("noAD 5004", "noAD 5004"), events);
        ad.loadAD(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, events.size());
    }

    @Test
    public void withoutPermissionsNothingLoads() throws Exception {
        NativeMediaAD ad = new NativeMediaAD(app, "app", "pos", listener);
        ad.loadAD(3);
        finishInit();
        assertNull(ad.delegate);
        assertTrue(ad.pendingPositions.isEmpty());
        assertTrue(events.isEmpty());
    }

    @Test
    public void mapsPluginEvents() throws Exception {
        shadowOf(app).grantPermissions("");
        NativeMediaAD ad = new NativeMediaAD(app, "app", "pos", listener);
        finishInit();
        ADListener adapter = (ADListener) field(ad.delegate, "listener");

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
