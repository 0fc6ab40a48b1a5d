/*
 * Drives each concrete ad slot through a first request that fails, then through a response the
 * test injects, checking the error, readiness, view placement and container calls. The helpers are
 * shared with ProductionManagerTest: listen collects one event type, await polls while running
 * main-looper tasks, recorder builds a proxy that logs calls, and assertError checks for exactly
 * one matching error. setUp creates a fresh activity and installs StandInContainers on it, and
 * tearDown removes them, so every test starts from the same setup.
 */
package com.baidu.mobads.production;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdSize;
import com.baidu.mobads.BaiduNativeAdPlacement;
import com.baidu.mobads.BaiduNativeH5AdView;
import com.baidu.mobads.download.StandInContainers;
import com.baidu.mobads.g.q;
import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdResponseInfo;
import com.baidu.mobads.interfaces.IXHybridAdRenderer;
import com.baidu.mobads.interfaces.error.XAdErrorCode;
import com.baidu.mobads.interfaces.feeds.IXAdDummyContainer;
import com.baidu.mobads.openad.event.EventDispatcher;
import com.baidu.mobads.openad.http.RequestConfig;
import com.baidu.mobads.openad.interfaces.event.IOAdEvent;
import com.baidu.mobads.production.banner.BannerAdSlot;
import com.baidu.mobads.production.cpu.CpuAdSlot;
import com.baidu.mobads.production.cpu.CpuRequestInfo;
import com.baidu.mobads.production.f.OverlayInterstitialSlot;
import com.baidu.mobads.production.feeds.NativeFeedsAdSlot;
import com.baidu.mobads.production.feeds.NativeH5AdSlot;
import com.baidu.mobads.production.g.SplashAdSlot;
import com.baidu.mobads.production.interstitial2.InterstitialSlot;
import com.baidu.mobads.production.webview.WebViewSlot;
import com.baidu.mobads.vo.AdRequestInfo;
import com.baidu.mobads.vo.AdResponseInfo;
import com.baidu.mobads.vo.XAdInstanceInfo;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each slot from its start against the stand-in container. Under the identity decoder every
 * slot's own answer (or its HTTP request) fails, so each test checks that error, then hands the
 * slot a response of its own and follows the container's steps.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {
    /**
     * A single html ad with id a1, html "<p>ad</p>" and title t; tests parse it with
     * AdResponseInfo and hand it to the slots.
     */
    static final String AD = "{\"ads\":[{\"id\":\"a1\",\"type\":\"html\",\"html\":\"<p>ad</p>\",\"title\":\"t\"}]}";

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandInContainers.install(activity);
    }

    @After
    public void tearDown() {
        StandInContainers.remove();
    }

    static List<IOAdEvent> listen(EventDispatcher dispatcher, String type) {
        final List<IOAdEvent> events = new ArrayList<IOAdEvent>();
        // Returns the live list that the listener appends to; it is a plain ArrayList, so tests
        // read it only after synchronous calls or after await has idled the looper on the test
        // thread.
        dispatcher.addEventListener(type, events::add);
        return events;
    }

    /** Waits for an answer that comes from another thread through the main looper. */
    static void await(List<IOAdEvent> events) throws InterruptedException {
        // At most 200 rounds of 20 ms, about 4 seconds; each round runs the queued main-looper
        // tasks so an answer posted there reaches the list. On timeout it returns quietly and the
        // assertion that follows fails instead.
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A test double of the container's interfaces: notes each call by name and answers true. */
    static IXAdContainer recorder(final List<String> calls, Class<?> role) {
        // The proxy implements both IXAdContainer and the given role interface, so the slot can
        // cast it to either one.
        return (IXAdContainer) Proxy.newProxyInstance(role.getClassLoader(), new Class<?>[] {IXAdContainer.class, role},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    // Only boolean methods get an answer; everything else returns null, so the
                    // proxy suits only methods that are void, boolean or return references, since
                    // a null for another primitive fails on unboxing.
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
    }

    static void assertError(XAdErrorCode code, List<IOAdEvent> errors) {
        assertEquals(1, errors.size());
        // The actual message is passed as the failure text, so a mismatch shows which error really
        // arrived.
        assertTrue(errors.get(0).getMessage(), errors.get(0).getMessage().contains(code.getMessage()));
    }

    @Test
    public void interstitialShowsCountsDownAndCloses() throws Exception {
        RelativeLayout base = new RelativeLayout(activity);
        InterstitialSlot slot = new InterstitialSlot(activity, base, true, AdSize.InterstitialForVideoBeforePlay, "ap");
        List<IOAdEvent> errors = listen(slot, ProductionManager.EVENT_ERROR);
        slot.request();
        // This slot's request fails synchronously, so no await is needed before checking for
        // REQUEST_PARAM_ERROR.
        assertError(XAdErrorCode.REQUEST_PARAM_ERROR, errors);
        assertFalse(slot.isAdReady());

        slot.setAdResponseInfo(new AdResponseInfo(AD));
        // With a response set, handleResponse alone does not make the slot ready; only loadAd
        // does.
        slot.handleResponse("");
        assertFalse(slot.isAdReady());
        slot.loadAd(320, 480);
        assertTrue(slot.isAdReady());

        RelativeLayout host = new RelativeLayout(activity);
        slot.showAd(activity, host);
        View adView = slot.adContainer.getAdView();
        // Just after showAd the ad view is still invisible, and base hangs two levels below host:
        // host, then a wrapper, then base.
        assertEquals(View.INVISIBLE, adView.getVisibility());
        assertSame(host, ((View) base.getParent()).getParent());
        // Running the posted main-looper tasks makes the view visible and leaves base with two
        // children.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals(2, base.getChildCount());

        // Six seconds of looper time outlast the countdown, after which base is detached, emptied
        // and the slot is no longer ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(base.getParent());
        assertEquals(0, base.getChildCount());
        assertFalse(slot.isAdReady());
    }

    @Test
    public void interstitialWithoutTheFlagAsksTheOtherTarget() {
        // Built with the flag false and AdSize.InterstitialGame; only the start of the request
        // target is compared.
        InterstitialSlot slot = new InterstitialSlot(activity, new RelativeLayout(activity), false, AdSize.InterstitialGame, "ap");
        assertTrue(slot.getInfo().getTarget().startsWith("DxwbFF9WWlkbCUlZ"));
    }

    @Test
    public void overlayInterstitialCoversTheDecorView() throws Exception {
        OverlayInterstitialSlot slot = new OverlayInterstitialSlot(activity, new RelativeLayout(activity), true, "ap");
        List<IOAdEvent> errors = listen(slot, ProductionManager.EVENT_ERROR);
        slot.request();
        assertError(XAdErrorCode.REQUEST_PARAM_ERROR, errors);

        slot.setAdResponseInfo(new AdResponseInfo(AD));
        slot.handleResponse("");
        assertFalse(slot.isAdReady());
        // This slot's loadAd takes no size, and showAd needs only the activity because it attaches
        // to the window's decor view.
        slot.loadAd();
        assertTrue(slot.isAdReady());
        slot.showAd(activity);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        assertSame(decor, slot.e.getParent().getParent());

        slot.adContainer.stop();
        // Stopping the container detaches slot.e and removes all of its children.
        assertNull(slot.e.getParent());
        assertEquals(0, slot.e.getChildCount());
    }

    @Test
    public void splashReportsAndAnnouncesItsAd() throws Exception {
        SplashAdSlot slot = new SplashAdSlot(activity, new RelativeLayout(activity), "ap", true, 600, 800);
        List<IOAdEvent> errors = listen(slot, ProductionManager.EVENT_ERROR);
        List<IOAdEvent> states = listen(slot, "");
        // These static fields are zeroed so the checks below see only the changes this test makes.
        com.baidu.mobads.a.a.m = com.baidu.mobads.a.a.q = com.baidu.mobads.a.a.r = 0;
        slot.request();
        // The splash answers from another thread, so the error arrives only through await.
        await(errors);
        assertError(XAdErrorCode.LOAD_AD_FAILED, errors);
        assertTrue(com.baidu.mobads.a.a.m > 0);

        slot.setAdResponseInfo(new AdResponseInfo(AD));
        slot.handleResponse("");
        // Handling the response must leave r at least as large as q, and q above zero.
        assertTrue(com.baidu.mobads.a.a.r >= com.baidu.mobads.a.a.q && com.baidu.mobads.a.a.q > 0);
        assertEquals(1, states.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A second state event arrives only after five seconds of looper time.
        assertEquals(2, states.size());

        // a 3D ad's resource URL is a hidden token, so no download starts and the splash waits
        new AdListener(slot).onResponse(null, "{\"ads\":[{\"type\":\"rm\",\"html\":\"<p>3d</p>\"}]}");
        // The state count stays at 2 and the primary ad gets no local creative URL.
        assertEquals(2, states.size());
        assertNull(((XAdInstanceInfo) slot.getAdResponseInfo().getPrimaryAdInstanceInfo()).getLocalCreativeURL());

        // after its timeout the splash still loads the container but does not show it
        slot.onTimeout();
        slot.setAdResponseInfo(new AdResponseInfo(AD));
        slot.handleResponse("");
        // The state count stays at 2, because after onTimeout the response is loaded but not
        // announced.
        assertEquals(2, states.size());
    }

    @Test
    public void nativeH5ReusesItsResponseAndSetsItOnThePlacement() throws Exception {
        final List<IXAdResponseInfo> placed = new ArrayList<IXAdResponseInfo>();
        BaiduNativeAdPlacement placement = new BaiduNativeAdPlacement("ap") {
            @Override
            public void setAdResponse(IXAdResponseInfo adResponse) {
                placed.add(adResponse);
            }
        };
        BaiduNativeH5AdView view = new BaiduNativeH5AdView(activity, placement);
        NativeH5AdSlot slot = new NativeH5AdSlot(activity, view);
        slot.applyRequestParameters(new RequestParameters(300, 200));
        // The width from RequestParameters ends up in the request target as "width=300".
        assertTrue(((AdRequestInfo) slot.getAdRequestInfo()).getTarget().contains("width=300"));
        List<IOAdEvent> errors = listen(slot, ProductionManager.EVENT_ERROR);
        List<IOAdEvent> states = listen(slot, "");
        slot.request();
        await(errors);
        assertError(XAdErrorCode.LOAD_AD_FAILED, errors);

        slot.setAdResponseInfo(new AdResponseInfo(AD));
        slot.request();
        // A request with a response already set sends no new request: it gives that same object to
        // the placement once, adds one state event, adds one child view and raises no error.
        assertEquals(Arrays.asList(slot.getAdResponseInfo()), placed);
        assertEquals(1, states.size());
        assertEquals(1, view.getChildCount());
        assertEquals(1, errors.size());
        // a second request reuses the response: the new ad view takes the old one's place
        slot.request();
        assertEquals(1, view.getChildCount());

        // An ad with only an id cannot be shown, so the request raises a second error and still
        // adds a second state event.
        slot.setAdResponseInfo(new AdResponseInfo("{\"ads\":[{\"id\":\"a2\"}]}"));
        slot.request();
        assertEquals(2, errors.size());
        assertEquals(2, states.size());
    }

    @Test
    public void nativeFeedsKeepsItsAdsAndChecksThem() throws Exception {
        NativeFeedsAdSlot slot = new NativeFeedsAdSlot(activity, "ap");
        List<IOAdEvent> errors = listen(slot, ProductionManager.EVENT_ERROR);
        slot.request();
        await(errors);
        assertError(XAdErrorCode.LOAD_AD_FAILED, errors);

        slot.setAdResponseInfo(new AdResponseInfo(AD));
        slot.handleResponse("");
        // assertSame proves the slot keeps the very list from the response, not a copy.
        assertSame(slot.getAdResponseInfo().getAdInstanceList(), slot.getAdInstanceList2());
        IXAdInstanceInfo ad = slot.getAdInstanceList2().get(0);
        RequestParameters params = new RequestParameters(600, 500);
        assertTrue(slot.checkAdAvailable(activity, ad, params));
        // The expected string is AD's html, id and title joined in that order: "<p>ad</p>" + "a1"
        // + "t".
        assertEquals("<p>ad</p>a1t", q.a);
    }

    @Test
    public void feedsTrackersReachTheContainer() throws Exception {
        List<String> calls = new ArrayList<String>();
        IXAdContainer container = recorder(calls, IXAdDummyContainer.class);
        IXAdInstanceInfo ad = new XAdInstanceInfo(new JSONObject("{\"id\":\"a1\"}"));
        NativeFeedsAdSlot feeds = new NativeFeedsAdSlot(activity, "ap");
        // The recorder is placed in h_3 so that each report call below lands on it instead of a
        // real container.
        feeds.h_3 = container;
        feeds.reportClose(activity, 3, ad, null);
        feeds.reportDefaultClick(null, ad, null);
        feeds.reportImpression(null, ad, null);
        feeds.reportStart(activity, ad, null);
        feeds.reportFullScreen(activity, 3, ad, null);
        feeds.reportComplete(activity, ad, null);
        feeds.reportCstartcard(activity, ad, null);
        NativeH5AdSlot h5 = new NativeH5AdSlot(activity, new BaiduNativeH5AdView(activity, new BaiduNativeAdPlacement("ap")));
        h5.h_3 = container;
        h5.reportImpression(null, ad, null);
        // Each report method maps to one container call, in call order; for example
        // reportDefaultClick gives onClick and reportCstartcard gives onCstartcard, and the H5
        // slot's impression gives a second onImpression.
        assertEquals(Arrays.asList("onClose", "onClick", "onImpression", "onStart", "onFullScreen", "onComplete",
                "onCstartcard", "onImpression"), calls);
    }

    @Test
    public void cpuSlotBuildsTheUserKeyAndFailsOnItsOwnAnswer() {
        final List<Integer> sent = new ArrayList<Integer>();
        CpuAdSlot slot = new CpuAdSlot(activity, new RelativeLayout(activity), "sid", "ap") {
            @Override
            public void sendRequest(RequestConfig config, AdListener listener, int timeout) {
                // The timeout is recorded before delegating, so the real request still runs and
                // fails.
                sent.add(timeout);
                super.sendRequest(config, listener, timeout);
            }
        };
        List<IOAdEvent> errors = listen(slot, ProductionManager.EVENT_ERROR);
        // the placement id and the appsid change places on their way in (left alone)
        assertEquals("sidap", ((CpuRequestInfo) slot.getRequestInfo()).getDeviceParams());
        slot.request();
        // its own request step answers within 5 s, not the slot's 10 s timeout
        assertEquals(Arrays.asList(5000), sent);
        assertError(XAdErrorCode.REQUEST_PARAM_ERROR, errors);
        // The failed request leaves no container behind.
        assertNull(slot.adContainer);
    }

    @Test
    public void bannerShowsInItsLayoutAndReportsItsStop() throws Exception {
        RelativeLayout layout = new RelativeLayout(activity);
        BannerAdSlot slot = new BannerAdSlot(activity, layout, "ap", true);
        List<IOAdEvent> errors = listen(slot, ProductionManager.EVENT_ERROR);
        // Collects only the event type named by this string; stopping the container must fire it
        // exactly once.
        List<IOAdEvent> stops = listen(slot, "Jgw6FwALNgdFSwI=");
        slot.request();
        assertError(XAdErrorCode.REQUEST_PARAM_ERROR, errors);

        slot.setAdResponseInfo(new AdResponseInfo(AD));
        slot.handleResponse("");
        assertEquals(1, layout.getChildCount());
        slot.adContainer.stop();
        // Stopping the container removes the ad view from the banner's layout.
        assertEquals(0, layout.getChildCount());
        assertEquals(1, stops.size());
    }

    @Test
    public void webViewSlotHandsThePublishersWebViewToTheRenderer() throws Exception {
        WebView webView = new WebView(activity);
        WebViewSlot slot = new WebViewSlot(webView);
        List<IOAdEvent> errors = listen(slot, ProductionManager.EVENT_ERROR);
        List<IOAdEvent> stops = listen(slot, "");
        // Before any container is ready there is nothing to ask, so the URL is not overridden.
        assertFalse(slot.shouldOverrideUrl(webView, "ad:click"));
        slot.request();
        assertError(XAdErrorCode.REQUEST_PARAM_ERROR, errors);

        slot.setAdResponseInfo(new AdResponseInfo(AD));
        slot.handleResponse("");
        slot.adContainer.stop();
        assertEquals(1, stops.size());

        List<String> calls = new ArrayList<String>();
        slot.adContainer = recorder(calls, IXHybridAdRenderer.class);
        // onContainerReady hands the publisher's WebView to the renderer and then starts it;
        // shouldOverrideUrl forwards to shouldOverrideUrlLoading and returns the proxy's true.
        slot.onContainerReady(slot.adContainer, null);
        assertTrue(slot.shouldOverrideUrl(webView, "ad:click"));
        assertEquals(Arrays.asList("setCustomerWebView", "start", "shouldOverrideUrlLoading"), calls);
    }
}
