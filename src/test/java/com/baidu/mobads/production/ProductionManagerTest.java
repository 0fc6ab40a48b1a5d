/*
 * Checks the pipeline that ProductionManager runs for every slot, using TestSlot, which writes the
 * name of each step into calls. TestSlot answers sendRequest synchronously with its answer field,
 * or never when that field is null, and fixes the timeout at 3000 ms, so one call to request()
 * runs the whole pipeline or leaves only the timer pending. The tests check the order of the
 * steps, the timeout, responses with no usable ad, and failure once the installed containers are
 * removed.
 */
package com.baidu.mobads.production;

import static com.baidu.mobads.production.AdSlotsTest.assertError;
import static com.baidu.mobads.production.AdSlotsTest.listen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.baidu.mobads.download.StandInContainers;
import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdRequestInfo;
import com.baidu.mobads.interfaces.IXAdResponseInfo;
import com.baidu.mobads.interfaces.error.XAdErrorCode;
import com.baidu.mobads.openad.http.RequestConfig;
import com.baidu.mobads.openad.interfaces.event.IOAdEvent;
import com.baidu.mobads.production.banner.BannerAdSlot;
import com.baidu.mobads.vo.AdRequestInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the slots' shared pipeline, on a slot whose server answers what the test says and
 * which overrides its steps.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductionManagerTest {
    private Activity activity;
    private RelativeLayout layout;

    static class TestSlot extends ProductionManager {
        final List<String> calls = new ArrayList<String>();
        final AdRequestInfo info;
        /**
         * Defaults to the valid ad; null means the listener is never called, so only the timeout
         * can end the request.
         */
        String answer = AdSlotsTest.AD;

        TestSlot(Activity activity, RelativeLayout layout) {
            super(activity);
            setActivity(activity);
            // The activity and base layout must be set before the request info is built, because
            // AdRequestInfo takes the activity.
            setAdSlotBase(layout);
            info = new AdRequestInfo(activity, activity, IXAdConstants4PDK.SlotType.SLOT_TYPE_BANNER);
        }

        @Override
        public void request() {
            requestAd(info);
        }

        @Override
        public IXAdRequestInfo getAdRequestInfo() {
            return info;
        }

        @Override
        public void performRequest(AdRequestInfo request) {
            calls.add("request");
            super.performRequest(request);
        }

        @Override
        public void prepareRequest() {
            // The super call is left out on purpose, so the prepare step does nothing but record
            // itself.
            calls.add("prepare");
        }

        @Override
        public void sendRequest(RequestConfig config, AdListener listener, int timeout) {
            calls.add("send " + timeout);
            if (answer != null) {
                // The listener is called on the caller's thread, so every later step has finished
                // by the time request() returns.
                listener.onResponse(config, answer);
            }
        }

        @Override
        public void onResponseInfo(IXAdResponseInfo response) {
            calls.add("response");
        }

        @Override
        public void doLoad() {
            calls.add("load");
            super.doLoad();
        }

        @Override
        public void onContainerReady(IXAdContainer container, HashMap<String, Object> params) {
            calls.add("loaded");
            // Starting at once makes "started" follow "loaded" in the same synchronous run.
            start();
        }

        @Override
        public void onContainerStarted(IXAdContainer container, HashMap<String, Object> params) {
            calls.add("started");
        }

        @Override
        public void onContainerStopped(IXAdContainer container, HashMap<String, Object> params) {
            calls.add("stopped");
            // The super call is what removes the ad view, which the test sees as the layout
            // emptying.
            super.onContainerStopped(container, params);
        }

        @Override
        public void initTimeout() {
            // A fixed 3000 ms, which appears in calls as "send 3000" and sets the deadline in
            // aRequestNotAnsweredInTimeFails.
            timeout = 3000;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new RelativeLayout(activity);
        StandInContainers.install(activity);
    }

    @After
    public void tearDown() {
        StandInContainers.remove();
    }

    @Test
    public void eachStepReachesItsOverride() {
        TestSlot slot = new TestSlot(activity, layout);
        slot.request();
        assertEquals(Arrays.asList("request", "prepare", "send 3000", "response", "load", "loaded", "started"), slot.calls);
        assertEquals(1, layout.getChildCount());

        slot.adContainer.stop();
        // Index 7 is the first entry after the seven steps that request() recorded.
        assertEquals("stopped", slot.calls.get(7));
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void aRequestNotAnsweredInTimeFails() {
        TestSlot late = new TestSlot(activity, layout);
        late.answer = null;
        List<IOAdEvent> lateErrors = listen(late, ProductionManager.EVENT_ERROR);
        TestSlot loaded = new TestSlot(activity, new RelativeLayout(activity));
        List<IOAdEvent> loadedErrors = listen(loaded, ProductionManager.EVENT_ERROR);
        late.request();
        loaded.request();

        // At 2999 ms no error has fired yet; one more millisecond reaches exactly 3000 and the
        // timeout error fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertTrue(lateErrors.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertError(XAdErrorCode.REQUEST_TIMEOUT, lateErrors);
        // The slot that was answered in time reports no timeout at the same moment.
        assertTrue(loadedErrors.isEmpty());
    }

    @Test
    public void aResponseWithoutAUsableAdMakesNoContainer() {
        TestSlot slot = new TestSlot(activity, layout);
        List<IOAdEvent> errors = listen(slot, ProductionManager.EVENT_ERROR);
        slot.answer = "<html>";
        slot.request();
        // "<html>" is not JSON, so the request fails with REQUEST_PARAM_ERROR and no response info
        // is kept.
        assertError(XAdErrorCode.REQUEST_PARAM_ERROR, errors);
        assertNull(slot.getAdResponseInfo());

        slot.answer = "{\"ads\":[]}";
        slot.request();
        // An empty ads array gives a second error, and no container is built.
        assertEquals(2, errors.size());
        assertNull(slot.adContainer);

        slot.answer = AdSlotsTest.AD;
        slot.request();
        assertNotNull(slot.adContainer);
        // A valid answer builds a container without adding an error.
        assertEquals(2, errors.size());
    }

    @Test
    public void withoutTheRemoteContainerTheRequestFails() throws Exception {
        // The containers are removed before the slot is made, so its asynchronous request fails
        // with LOAD_AD_FAILED and nothing is added to the layout.
        StandInContainers.remove();
        BannerAdSlot slot = new BannerAdSlot(activity, layout, "ap", false);
        List<IOAdEvent> errors = listen(slot, ProductionManager.EVENT_ERROR);
        slot.request();
        AdSlotsTest.await(errors);
        assertError(XAdErrorCode.LOAD_AD_FAILED, errors);
        assertEquals(0, layout.getChildCount());
    }
}
