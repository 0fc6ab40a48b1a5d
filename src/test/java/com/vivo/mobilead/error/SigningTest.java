package com.vivo.mobilead.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Build;

import com.sun.net.httpserver.HttpServer;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.storage.ReportInfo;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SigningTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        VivoAdManager.getInstance().init(app, "app1");
    }

    @Test
    public void requestParamsCarryTheDeviceInfoAndNoSignature() {
        HashMap<String, String> params = new HashMap<>();
        params.put("Cg0LDQQwEQ==", "123");
        JsonRequest request = new JsonRequest(2, "http://localhost/c", params, null, null);
        Map<String, String> sent = request.getParams();
        // The app id goes under the same key as the caller's id and replaces it.
        assertEquals("app1", sent.get("Cg0LDQQwEQ=="));
        assertEquals("2604", sent.get("FB4="));
        assertEquals(Build.VERSION.RELEASE, sent.get("BgY="));
        assertEquals(app.getPackageName(), sent.get("BhgfNAQaHgpNXQ=="));
        // No IMEI here, and none kept from before.
        assertEquals("", sent.get("DgUKDQ=="));
        assertFalse("null".equals(sent.get("FxgG")));
        // The digest name is a token, so signing fails and the map stays unsigned.
        assertEquals("http://localhost/c", request.getContent());
        assertFalse(sent.containsKey("FA=="));
    }

    @Test
    public void getRequestsCarryTheParamsInTheirUrl() {
        HashMap<String, String> params = new HashMap<>();
        params.put("k", "v");
        String content = new JsonRequest(1, "http://localhost/c", params, null, null).getContent();
        assertTrue(content, content.startsWith("http://localhost/cWA=="));
        assertTrue(content, content.contains("kWg==v"));
        assertTrue(content, content.contains("FB4=Wg==2604"));
    }

    @Test
    public void signingFailsOnTheCharsetAndDigestTokens() throws Exception {
        try {
            HttpClient.sign("m", "http://localhost/c", Map.of("k", "v"));
            fail();
        } catch (Exception e) {
            assertTrue(e.getCause() instanceof UnsupportedEncodingException);
        }
        try {
            HttpClient.sign("m", "http://localhost/c", Map.of());
            fail();
        } catch (NoSuchAlgorithmException expected) {
        }
        assertEquals("http://localhost/c", HttpUtils.sign("http://localhost/c"));
    }

    @Test
    public void urlHelpersUseTheTokenSeparators() throws Exception {
        // The device-id macro is emptied: there is no IMEI here.
        assertEquals("u?t=5&o=1.5&d=",
                HttpUtils.replaceMacros("u?t=ODc7Nzom&o=ODc3Ozo=&d=ODcmNDom", 5L, 1.5f, 2f));
        assertEquals("uWA==kWg==v", HttpUtils.appendParam("u", "k", "v"));
        assertEquals("uWA==kWg==vQQ==aWg==b", HttpUtils.appendParam("uWA==kWg==v", "a", "b"));

        ReportInfo info = new ReportInfo();
        info.setUrl("u");
        assertEquals("{\"FAcaFgYc\":\"u\",\"BAcLAQ==\":\"\",\"FQ0OFwoX\":\"\"}", info.toJson().toString());
    }

    @Test
    public void urlCheckSendsNoRequestWithTheGetToken() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            assertFalse(new UrlChecker().isUrlReachable("http://localhost:" + server.getAddress().getPort() + "/"));
            assertEquals(0, hits.get());
        } finally {
            server.stop(0);
        }
    }
}
