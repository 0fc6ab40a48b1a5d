package com.vivo.mobilead.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.ThreadUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    private final List<String> ran = new CopyOnWriteArrayList<>();

    private void queue(final String name) {
        SdkManager.getInstance().addPendingTask(() -> ran.add(name));
    }

    private void broadcast(Application app) throws InterruptedException {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        ThreadUtil.runInBackground(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void initRegistersAReceiverThatRetriesOnceTheNetworkIsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VivoAdManager.getInstance().init(app, "app1");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo active = cm.getActiveNetworkInfo();

        shadowOf(cm).setActiveNetworkInfo(null);
        queue("a");
        broadcast(app);
        assertEquals(List.of(), ran);

        shadowOf(cm).setActiveNetworkInfo(active);
        broadcast(app);
        assertEquals(List.of("a"), ran);

        // The receiver retries only on its first connection.
        queue("b");
        broadcast(app);
        assertEquals(List.of("a"), ran);
    }
}
