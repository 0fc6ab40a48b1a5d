package com.vivo.ic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

// Keys, actions and markers are the code's own tokens, used unchanged.
@RunWith(RobolectricTestRunner.class)
public class H5ContainerTest {
    private Activity act;
    private WebView view;
    private final List<String> events = new ArrayList<>();
    private final List<String> callbacks = new ArrayList<>();

    private final JsResponder responder = new JsResponder() {
        public void parseMessage(String url) { events.add("parse " + url); }
        public void dispatch() { events.add("dispatch"); }
        public void invokeCallback(String id, String method, String json) { callbacks.add(id + " " + json); }
        public JsModule findModule(String name) {
            // Only module m exists; it records its params and the caller id.
            return "m".equals(name) ? (params, id) -> events.add("module " + params + " " + id) : null;
        }
    };

    private final JsBridgeHost host = new JsBridgeHost() {
        // Runs the action at once, so bridge commands take effect on the test thread.
        public boolean post(Runnable action) { action.run(); return true; }
        public void loadUrl(String url) { events.add("load " + url); }
        public IBinder getWindowToken() { return null; }
        public void setRefreshEnabled(boolean enabled) { events.add("refresh " + enabled); }
    };

    private final PageListener listener = new PageListener() {
        public void onProgressChanged(int progress) { events.add("progress " + progress); }
        public void onTitleReceived(String title) { events.add("title " + title); }
        public void onPageStarted(String url) { events.add("started " + url); }
        public void onPageFinished(String url) { events.add("finished " + url); }
        public void onPageError(String url) { events.add("error " + url); }
        // The listener claims tel: urls and handles https: ones; others go on to the client's own
        // routing.
        public boolean interceptUrl(String url) { return url.startsWith("tel:"); }
        public boolean handleUrlLoading(WebView v, String url) { return url.startsWith("https:"); }
    };

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        view = new WebView(act);
    }

    @Test
    public void webClientReportsPagesAndRoutesUrls() {
        WebClient client = new WebClient(act, responder, host) {
            @Override
            protected Bitmap getCustomBitmap(String url, String method, Map<String, String> headers) {
                // .png urls get a 2x2 bitmap, others no custom bitmap.
                return url.endsWith(".png") ? Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888) : null;
            }
        };
        client.setPageListener(listener);
        client.onPageStarted(view, "p1", null);
        client.onPageFinished(view, "p1");
        // The error names the failing url, p2, not the last page loaded.
        client.onReceivedError(view, -2, "d", "p2");
        assertEquals(List.of("started p1", "finished p1", "error p2"), events);

        // The bridge URL's charset token is no Java charset, so it is never dispatched; it falls
        // through and, as nothing resolves it, is swallowed.
        assertTrue(client.shouldOverrideUrlLoading(view, "DRsNFgwdEg4=/x?a"));
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:1"));
        assertTrue(client.shouldOverrideUrlLoading(view, "https://a/b"));
        assertTrue(client.shouldOverrideUrlLoading(view, "http://a/b"));
        // A malformed intent: url is not overridden and starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(view, "intent:#Intent;bad"));
        // None of the url calls added an event, so only the three page entries remain.
        assertEquals(3, events.size());
        assertNull(shadowOf(act).getNextStartedActivity());

        // A custom bitmap is served as the response, with its own MIME type and data.
        WebResourceResponse res = client.shouldInterceptRequest(view, "http://a/i.png");
        assertEquals("DgUOAwBWXw==", res.getMimeType());
        assertNotNull(res.getData());
    }

    @Test
    public void bridgeCommandsActAndAnswerTheCallerId() throws Exception {
        WebClient client = new WebClient(act, responder, host);
        // Arguments are JSON objects keyed by the code's tokens; the last argument is the id the
        // answer is sent to.
        client.invokeBridgeMethod("showToast", "{\"EwEfFw==\":\"hi\"}", "c0");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());

        client.invokeBridgeMethod("getAppVersion", "{\"FwkMDwQeECVLVQI=\":\"" + act.getPackageName() + "\"}", "c1");
        client.invokeBridgeMethod("getAppVersion", "{\"FwkMDwQeECVLVQI=\":\"no.such\"}", "c2");
        // A callback is the id, a space, then the JSON, so substring(3) drops "c1 ".
        assertTrue(new JSONObject(callbacks.get(0).substring(3)).getBoolean("FQ0cEQkN"));
        // An unknown package answers false with an empty message.
        assertEquals("c2 {\"FQ0cEQkN\":false,\"EQkDEQA=\":\"\"}", callbacks.get(1));

        client.invokeBridgeMethod("openUrl", "{\"Aw0KFCkQGwA=\":\"http://x/\"}", "c3");
        Intent opened = shadowOf(act).getNextStartedActivity();
        // openUrl starts a view of the url and answers success.
        assertEquals("BgYLFgoQEUVDVhMNARBLGBYfQ1cJRjktIC4=", opened.getAction());
        assertEquals(Uri.parse("http://x/"), opened.getData());
        assertTrue(callbacks.get(2).startsWith("c3 {\"FQ0cEQkN\":true"));

        client.invokeBridgeMethod("launchApp", "{\"FwkMDwQeECVLVQI=\":\"no.such\"}", "c4");
        assertEquals("c4 {\"FQ0cEQkN\":false,\"EQkDEQA=\":\"BhgfRAsWAUtMVxIGCw==\"}", callbacks.get(3));

        // An empty argument and an unknown command both answer the caller's id with the reason.
        client.invokeBridgeMethod("showToast", "", "c5");
        // An empty argument answers false with a reason instead of throwing.
        assertEquals("c5 {\"FQ0cEQkN\":false,\"EQkDEQA=\":\"CAoFAQYNVQhLVkAcTwYAWRseRlQ=\"}", callbacks.get(4));
        client.invokeBridgeMethod("noSuch", "{}", "c6");
        assertTrue(callbacks.get(5), callbacks.get(5).startsWith("c6 {\"FQ0cEQkN\":false,\"EQkDEQA=\":"));

        client.invokeBridgeMethod("setOrientation", "{\"CBoGAQsNFB9DVwk=\":\"0\"}", "");
        // An orientation of 5 is not applied; the 0 of the first call stays.
        client.invokeBridgeMethod("setOrientation", "{\"CBoGAQsNFB9DVwk=\":\"5\"}", "");
        assertEquals(0, act.getRequestedOrientation());

        // Fullscreen is set only for the given value; any other value clears it.
        client.invokeBridgeMethod("setImmersive", "{\"AR0DCA==\":\"ExoaAQ==\"}", "");
        assertTrue((act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        client.invokeBridgeMethod("setImmersive", "{\"AR0DCA==\":\"x\"}", "");
        assertEquals(0, act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        client.invokeBridgeMethod("setRefreshEnabled", "{\"AgYOBgkc\":\"ExoaAQ==\"}", "");
        client.invokeBridgeMethod("registerCallback", "{\"BQkMDzULEBhZewYEAwYEGh4=\":\"b1\"}", "");
        // With a back callback registered, the back event loads the callback url instead of
        // finishing the activity.
        client.invokeBridgeMethod("onBackEvent", "", "");
        assertEquals(List.of("refresh true", "load DQkZBRYaBwJaTF0=b1T0E="), events);
        assertFalse(act.isFinishing());
        // Once the callback is unregistered, back finishes the activity.
        client.invokeBridgeMethod("unregisterCallback", "{\"BQkMDzULEBhZewYEAwYEGh4=\":\"b1\"}", "");
        client.invokeBridgeMethod("onBackEvent", "", "");
        assertTrue(act.isFinishing());

        // This app's own activities are started for the page only when exported.
        ActivityInfo inner = new ActivityInfo();
        inner.packageName = act.getPackageName();
        // exported is left false, so this activity must not be started for the page.
        inner.name = inner.packageName + "SQ==In";
        shadowOf(act.getPackageManager()).addOrUpdateActivity(inner);
        client.invokeBridgeMethod("launchApp", "{\"FwkMDwQeECVLVQI=\":\"" + inner.packageName + "\",\"CgkGCiYVFBhZ\":\"In\"}", "c7");
        assertNull(shadowOf(act).getNextStartedActivity());
        assertTrue(callbacks.get(6), callbacks.get(6).startsWith("c7 {\"FQ0cEQkN\":false"));
    }

    @Test
    public void finishWithResultHandsParamsToTheModule() {
        WebClient client = new WebClient(act, responder, host);
        // The params object is passed on as JSON text with the caller id, and the activity is
        // finished.
        client.invokeBridgeMethod("finishWithResult", "{\"AR0BKgQUEA==\":\"m\",\"FwkdBQg=\":{\"a\":1}}", "c9");
        assertEquals(List.of("module {\"a\":1} c9"), events);
        assertTrue(act.isFinishing());
    }

    @Test
    public void chromeClientShowsAndHidesFullScreenVideo() {
        ChromeClient chrome = new ChromeClient(act);
        chrome.setPageListener(listener);
        chrome.onProgressChanged(view, 40);
        chrome.onReceivedTitle(view, "t");
        assertEquals(List.of("progress 40", "title t"), events);

        List<String> hidden = new ArrayList<>();
        View video = new View(act);
        chrome.onShowCustomView(video, () -> hidden.add("first"));
        // A second custom view while one is shown is refused: its own callback runs at once and
        // the first view stays.
        chrome.onShowCustomView(new View(act), () -> hidden.add("second"));
        assertEquals(List.of("second"), hidden);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, act.getRequestedOrientation());
        assertTrue((act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(act.getWindow().getDecorView(), video.getParent());

        // Hiding releases the first view through its callback and restores portrait and the
        // non-fullscreen window.
        chrome.onHideCustomView();
        assertEquals(List.of("second", "first"), hidden);
        assertNull(video.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, act.getRequestedOrientation());
        assertEquals(0, act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        act.finish();
        // An alert is reported handled even while the activity is finishing.
        assertTrue(chrome.onJsAlert(view, "u", "m", null));

        // A page gets the location only from an origin the host allows.
        chrome.onGeolocationPermissionsShowPrompt("https://a", (origin, allow, retain) -> events.add(origin + " " + allow));
        // Index 2 follows the progress and title entries.
        assertEquals("https://a false", events.get(2));
    }

    private static WebChromeClient.FileChooserParams params(String accept, boolean capture) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {accept}; }
            public boolean isCaptureEnabled() { return capture; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    @Test
    public void fileChooserPicksTheRequestByAcceptType() {
        ChromeClient chrome = new ChromeClient(act);
        ShadowActivity sa = shadowOf(act);
        // The accept type picks the request code: 241 here, 243 for the second type, 242 with
        // capture and 244 when none matches.
        assertTrue(chrome.onShowFileChooser(view, v -> { }, params("DgUOAwBWXw==", false)));
        ShadowActivity.IntentForResult r = sa.getNextStartedActivityForResult();
        assertEquals(241, r.requestCode);
        assertEquals("BgYLFgoQEUVDVhMNARBLGBYfQ1cJRj8tJjI=", r.intent.getAction());

        chrome.onShowFileChooser(view, v -> { }, params("EQELAQpWXw==", false));
        assertEquals(243, sa.getNextStartedActivityForResult().requestCode);
        // Two markers in one accept string count as none.
        chrome.onShowFileChooser(view, v -> { }, params("DgUOAwBW,EQELAQpW", false));
        r = sa.getNextStartedActivityForResult();
        assertEquals(244, r.requestCode);
        // The fallback intent carries only the 0x80000 flag.
        assertEquals(0x80000, r.intent.getFlags());

        chrome.onShowFileChooser(view, v -> { }, params("DgUOAwBW", true));
        r = sa.getNextStartedActivityForResult();
        assertEquals(242, r.requestCode);
        // With capture the intent carries an output Uri whose path lies in the code's own
        // directory.
        Uri out = r.intent.getParcelableExtra("CB0bFBAN");
        assertTrue(out.getPath().contains("EA0NEgwcAg=="));
    }

    @Test
    public void chooserResultReachesThePageOnce() {
        ChromeClient chrome = new ChromeClient(act);
        List<Object> got = new ArrayList<>();
        chrome.onShowFileChooser(view, v -> got.add(v == null ? null : List.of(v)), params("DgUOAwBWXw==", false));
        // Only the first result reaches the callback; a second result for the same code finds none
        // waiting.
        chrome.onActivityResult(241, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://p/1")));
        chrome.onActivityResult(241, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://p/2")));
        chrome.onShowFileChooser(view, v -> got.add(v == null ? null : List.of(v)), params("DgUOAwBW", true));
        Uri out = shadowOf(act).getNextStartedActivityForResult().intent.getParcelableExtra("CB0bFBAN");
        // A camera result without data gives the page the output Uri made for it.
        chrome.onActivityResult(242, Activity.RESULT_OK, null);
        chrome.onShowFileChooser(view, v -> got.add(v), params("EQELAQpWXw==", false));
        // A cancel passes null to the callback.
        chrome.onActivityResult(243, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(List.of(Uri.parse("content://p/1")), List.of(out), null), got);
    }

    @Test
    public void downloadsGoToAViewerAndClientInfoToJson() throws Exception {
        DownloadHandler handler = new DownloadHandler(act);
        // An empty url starts nothing.
        handler.onDownloadStart("", "ua", "cd", "m", 1);
        assertNull(shadowOf(act).getNextStartedActivity());
        handler.onDownloadStart("http://d/f.apk", "ua", "cd", "m", 1);
        assertEquals(Uri.parse("http://d/f.apk"), shadowOf(act).getNextStartedActivity().getData());

        ClientInfo info = new ClientInfo();
        info.setVersion("1.0");
        info.setChannel("ch");
        JSONObject json = info.toJson();
        // toJson always writes seven keys; unset fields come out as JSON null.
        assertEquals(7, json.length());
        assertEquals("1.0", json.getString("FQ0cFAoXBg5JWQsEDQUGEg=="));
        assertEquals("ch", json.getString("ChsIEBwJEA=="));
        assertTrue(json.isNull("FQ0eEQAKAQhLVAsKDgcO"));
    }

    @Test
    public void uriUtilsParsesBridgeUrls() {
        assertTrue(UriUtils.hasPrefix("DRsNFgwdEg4=x"));
        assertFalse(UriUtils.hasPrefix(null));
        // The key is URL-encoded (%3D is "=") and decoded before it is matched.
        assertEquals("cb", UriUtils.getQueryParam1("s://h/p?BAkDCAcYFgA%3D=cb"));
        assertEquals("m", UriUtils.getJsonString("{\"CQcbBwoUBQpeUQUEBhAc\":\"m\"}"));
        assertNull(UriUtils.getJsonString("{bad"));
        // parseType gives 1 or 3 by the token found, and 0 when neither is present.
        assertEquals(1, UriUtils.parseType("xDQkZBQYYGQc=DQkZBQYWGAZFVg=="));
        assertEquals(3, UriUtils.parseType("DQkZBQYWGAZFVg=="));
        assertEquals(0, UriUtils.parseType("none"));
    }
}
