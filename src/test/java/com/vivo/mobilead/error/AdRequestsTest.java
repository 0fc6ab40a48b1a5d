package com.vivo.mobilead.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.vivo.ad.cache.FileCache;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItemData;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.PrefsManager;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.parse.AdInfoParser;
import com.vivo.mobilead.parse.AdListParser;
import com.vivo.mobilead.util.CacheDirUtil;
import com.vivo.mobilead.util.FileNameUtil;
import com.vivo.mobilead.util.ThreadUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRequestsTest {

    private final List<Object> calls = new ArrayList<>();

    /**
     * Clears a static singleton field so the next getInstance builds it anew.
     */
    static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Returns once a task queued after the earlier ones has run, failing after 10 seconds.
     */
    static void drainBackground() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        ThreadUtil.runInBackground(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Before
    public void setUp() throws Exception {
        VivoAdManager.getInstance().init(RuntimeEnvironment.getApplication(), "app1");
        // init queues background work; it is drained before the singletons it uses are replaced.
        drainBackground();
        reset(FileCache.class, "instance");
        reset(PrefsManager.class, "instance");
        // Both URLs point at localhost, so no request leaves the machine.
        Constants.CONFIG_URL = "http://localhost/config";
        Constants.AD_LIST_URL = "http://localhost/list";
    }

    @Test
    public void fetchAdReportsTheRefusedMethodTokenAs101() {
        AdConfig config = new AdRequests.AdFetcher("123", new AdRequests.AdDetailListener() {
            public void onGet(AdConfig adConfig) { calls.add(adConfig); }
            public void onFail(int code, String errMsg) { calls.add(code); calls.add(errMsg); }
        }).fetchAd();
        assertNull(config);
        // The refused method token fails the request before any answer with code 101 and a null
        // message.
        assertEquals(List.of(101), calls.subList(0, 1));
        assertNull(calls.get(1));
    }

    @Test
    public void fetchAdListReportsTheRefusedMethodTokenAs101() {
        Object list = new AdRequests.AdListFetcher("123", new AdRequests.AdListListener() {
            public void onListLoaded(List<AdItem> adList) { calls.add(adList); }
            public void onError(int code, String errMsg) { calls.add(code); }
        }).call();
        assertNull(list);
        assertEquals(List.of(101), calls);
    }

    @Test
    public void methodTwoWithoutParametersSetsAnEmptyBodyAndFailsOnlyOnTheMethodToken() {
        // Method 2 with null params still builds the request; only the method token makes it fail.
        BaseRequest<Object> request = new BaseRequest<Object>(2, Constants.AD_LIST_URL, null) {
            public Object parseResponse(ResponseData data) { return data; }
            public Map<String, String> getParams() { return null; }
        };
        try {
            new HttpRequest(request).execute();
            throw new AssertionError("no AdException");
        } catch (AdException e) {
            assertEquals(101, e.getErrorCode());
        }
    }

    private static ResponseData body(String json, String contentType) {
        Map<String, String> headers = new HashMap<>();
        if (contentType != null) {
            // The header name token the parser reads the charset from.
            headers.put("JAcBEAAXAUZ+QRcN", contentType);
        }
        return new ResponseData(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), headers);
    }

    @Test
    public void listResponseIsParsedWithTheCharsetOfItsContentTypeHeader() {
        JsonRequest request = new JsonRequest(2, Constants.AD_LIST_URL, null, null, new AdListParser());
        String json = "{\"BAcLAQ==\":1,\"AwkbBQ==\":[{\"adId\":\"ad1\",\"materials\":[\"http://localhost/a.png\"]}]}";
        // The charset follows the token in the content type, here UTF-8.
        List<?> list = (List<?>) request.parseResponse(body(json, "text/jsonXA==BAAOFhYcAQ==Wg==UTF-8"));
        AdItem item = (AdItem) list.get(0);
        assertEquals("ad1", item.getAdId());
        assertEquals(List.of("http://localhost/a.png"), item.getMaterial().getUrls());

        // Without the header the fallback token is taken as the charset name.
        assertEquals(102, code(request, body(json, null)));
        // A body that is not JSON gives 104.
        assertEquals(104, code(request, body("not json", "XA==BAAOFhYcAQ==Wg==UTF-8")));
        // Success without the array, and the server's own code with its message.
        assertEquals(102, code(request, body("{\"BAcLAQ==\":1}", "XA==BAAOFhYcAQ==Wg==UTF-8")));
        AdException e = error(request, body("{\"BAcLAQ==\":7,\"Cg0cFwQeEA==\":\"m\"}", "XA==BAAOFhYcAQ==Wg==UTF-8"));
        assertEquals(7, e.getErrorCode());
        assertEquals("m", e.getErrorMsg());
    }

    @Test
    public void configResponseBecomesTheCurrentConfig() throws Exception {
        AdInfoParser parser = new AdInfoParser();
        AdConfig config = (AdConfig) parser.parse(new JSONObject(
                "{\"BAcLAQ==\":1,\"AwkbBQ==\":{\"slots\":{\"p\":{\"rates\":{\"BQ0c\":100}}}}}"));
        // Parsing a config makes it the current one in AdConfigManager.
        assertSame(config, AdConfigManager.getInstance().getAdConfig());
        assertEquals(Integer.valueOf(100), config.slots.get("p").adTypeRates.get("BQ0c"));
        try {
            // A null object gives 103.
            parser.parse(null);
            throw new AssertionError("no AdException");
        } catch (AdException e) {
            assertEquals(103, e.getErrorCode());
        }
        try {
            // A server error code of 5 is thrown as is, and the previous config stays current.
            parser.parse(new JSONObject("{\"BAcLAQ==\":5}"));
        } catch (AdException e) {
            assertEquals(5, e.getErrorCode());
            assertSame(config, AdConfigManager.getInstance().getAdConfig());
            return;
        }
        throw new AssertionError("no AdException");
    }

    private static AdException error(JsonRequest request, ResponseData data) {
        try {
            request.parseResponse(data);
        } catch (AdException e) {
            return e;
        }
        throw new AssertionError("no AdException");
    }

    private static int code(JsonRequest request, ResponseData data) {
        return error(request, data).getErrorCode();
    }

    private AdItem ad(String... urls) throws Exception {
        JSONObject json = new JSONObject().put("adId", "ad1");
        if (urls != null) {
            json.put("materials", new org.json.JSONArray(List.of(urls)));
        }
        return new AdItemData(json);
    }

    private Integer preload(AdItem item) {
        return new AdRequests.AdPreloader(item, new AdRequests.AdCallback() {
            public void onSuccess(AdItem ad) { calls.add(ad); }
            public void onError(AdError adError, long requestTime) {
                calls.add(adError.getCode());
                calls.add(adError.getMsg());
            }
        }).preloadAds();
    }

    @Test
    public void preloadWithoutMaterialFailsWith105() throws Exception {
        // Null and empty materials both fail with 105 and the same message, and preload returns 1.
        assertEquals(Integer.valueOf(1), preload(ad((String[]) null)));
        assertEquals(Integer.valueOf(1), preload(ad()));
        assertEquals(List.of(105, "CwcOAEUUEUtaWRUJAkQLDBkH", 105, "CwcOAEUUEUtaWRUJAkQLDBkH"), calls);
    }

    @Test
    public void preloadOfUncachedMaterialFailsOnTheGetToken() throws Exception {
        // Uncached material is requested through the GET token, which fails with 105 and a null
        // message; no file is written.
        assertEquals(Integer.valueOf(1), preload(ad("http://localhost/a.png")));
        assertEquals(105, calls.get(0));
        assertNull(calls.get(1));
        assertFalse(new File(CacheDirUtil.getCacheDir(), FileNameUtil.fromKey("http://localhost/a.png")).exists());
    }

    @Test
    public void preloadOfCachedMaterialSucceedsWithoutARequest() throws Exception {
        String url = "http://localhost/a.png";
        File file = new File(CacheDirUtil.getCacheDir(), FileNameUtil.fromKey(url));
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        file.setLastModified(1000L);

        AdItem item = ad(url);
        // Succeeds with no request: the GET token would have failed it.
        assertEquals(Integer.valueOf(0), preload(item));
        assertEquals(List.of(item), calls);
        // The cached file is marked as used, so eviction takes it last.
        assertTrue(file.lastModified() > 1000L);
    }

    @Test
    public void downloadedMaterialLandsWhereTheCacheLooks() throws Exception {
        String url = "http://localhost/b.png";
        FileCache cache = FileCache.getInstance();
        drainBackground(); // the new cache's first cleanup empties the temp dir
        // The request writes the body under the cache's file name for the url, so needsDownload
        // then finds it.
        new FileCacheRequest(url, cache.toFileName(url), "ad1", null).parseResponse(
                new ResponseData(new ByteArrayInputStream("png".getBytes(StandardCharsets.UTF_8)), new HashMap<>()));
        File file = new File(CacheDirUtil.getCacheDir(), cache.toFileName(url));
        assertEquals("png", new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertFalse(cache.needsDownload(ad(url).getMaterial()));
    }
}
