package com.qq.e.ads.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashADTest {
    private final List<String> events = new ArrayList<String>();
    private final SplashADListener listener = new SplashADListener() {
        public void onADDismissed() { events.add("dismissed"); }
        public void onNoAD(AdError error) { events.add("noAD " + error.getErrorCode()); }
        public void onADPresent() { events.add("present"); }
        public void onADClicked() { events.add("clicked"); }
        public void onADTick(long left) { events.add("tick " + left); }
    };
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private void grantSdkPermissions() {
        // the five permission names are hidden tokens, all "" under the identity decoder
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
    }

    @Test
    public void showsThePluginSplashUntilSkipped() {
        grantSdkPermissions();
        View skip = new View(activity);
        new SplashAD(activity, container, skip, "app", "pos", listener, 3000);
        assertEquals(Arrays.asList("present", "tick 5000"), events);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        container.getChildAt(0).performClick();
        skip.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Arrays.asList("present", "tick 5000", "tick 4000", "clicked", "dismissed"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void failuresReachOnNoAD() {
        new SplashAD(activity, container, "", "pos", listener);
        new SplashAD(activity, null, "app", "pos", listener);
        // no permission: the environment check fails
        new SplashAD(activity, container, "app", "pos", listener);
        assertEquals(Arrays.asList("noAD 2001", "noAD 2001", "noAD 4002"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void mapsPluginEvents() throws Exception {
        grantSdkPermissions();
        new SplashAD(activity, container, "app", "pos", listener);
        View view = container.getChildAt(0);
        Field field = view.getClass().getDeclaredField("listener");
        field.setAccessible(true);
        ADListener adapter = (ADListener) field.get(view);
        events.clear();

        adapter.onADEvent(new ADEvent(2, 501));
        adapter.onADEvent(new ADEvent(2, 605));
        adapter.onADEvent(new ADEvent(2, "501"));
        adapter.onADEvent(new ADEvent(2));
        adapter.onADEvent(new ADEvent(5, 1000L));
        adapter.onADEvent(new ADEvent(5, 1000));
        adapter.onADEvent(new ADEvent(4));
        adapter.onADEvent(new ADEvent(9));
        adapter.onADEvent(new ADEvent(1));
        assertEquals(Arrays.asList("noAD 5004", "noAD 6000", "tick 1000", "clicked", "dismissed"), events);
    }
}
