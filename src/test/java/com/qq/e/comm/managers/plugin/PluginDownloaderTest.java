package com.qq.e.comm.managers.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.qq.e.comm.SdkHelper;
import com.qq.e.comm.net.NetworkClient;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.util.StringUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PluginDownloaderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockingQueue<String> outcomes = new ArrayBlockingQueue<String>(4);
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;
    private String base;
    private PluginDownloader downloader;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] body = "plugin".getBytes();
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith(".jar") ? 200 : 404, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        downloader = new PluginDownloader(app);
        downloader.setListener(new PM.UpdateCallbacks.PluginListener() {
            public void onSuccess() { outcomes.add("success"); }
            public void onFailure() { outcomes.add("failure"); }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String download(String url) throws InterruptedException {
        NetworkClientImpl.getInstance().submit(new PlainRequest(url, Request.Method.GET, null),
                NetworkClient.Priority.High, downloader.new DownloadCallback("sig", 600));
        return outcomes.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void updateChecksTheVersionBeforeDownloading() {
        downloader.update("sig", base + "/plugin_600.jar");
        // the version pattern is a hidden token that no url matches: version 0 is below 559
        assertEquals(1, ShadowLog.getLogsForTag("GDTLogger").stream()
                .filter(l -> l.msg.contains("FhAaBQ==" + 0 + "S11aXQ==")).count());
        assertEquals(0, hits.get());
        assertTrue(outcomes.isEmpty());
        downloader.update("", base + "/plugin_600.jar");
        downloader.update("sig", null);
        assertEquals(0, hits.get());
    }

    @Test
    public void unverifiedDownloadIsDroppedAndFails() throws Exception {
        assertEquals("failure", download(base + "/plugin_600.jar"));
        assertEquals(1, hits.get());
        File dir = app.getDir("AjceFToaGgZ1SAsdCA0L", Context.MODE_PRIVATE);
        assertFalse(new File(dir, "AAwbOxUVAAxDVkkcAhQ=").exists());
        assertFalse(PluginPaths.getPluginFile(app).exists());
        assertFalse(PluginPaths.getPluginInfoFile(app).exists());
    }

    @Test
    public void errorRepliesAndNetworkErrorsFail() throws Exception {
        assertEquals("failure", download(base + "/missing"));
        server.stop(0);
        assertEquals("failure", download(base + "/plugin_600.jar"));
        assertEquals(1, hits.get());
    }

    @Test
    public void installedPluginNeedsAVerifiedSignature() throws Exception {
        File plugin = new File(app.getCacheDir(), "p.jar");
        File info = new File(app.getCacheDir(), "p.info");
        StringUtil.writeTo("plugin", plugin);
        StringUtil.writeTo("600REtMR0Y=sig", info);
        PluginInfo pluginInfo = new PluginInfo(plugin, info);
        // no public key in the project: the signature is refused
        assertFalse(pluginInfo.load());
        assertEquals(0, pluginInfo.getVersion());
        assertNull(pluginInfo.getMd5());

        assertTrue(pluginInfo.moveFiles(plugin, info));
        assertFalse(pluginInfo.moveFiles(null, info));
        File dstPlugin = PluginPaths.getPluginFile(app);
        File dstInfo = PluginPaths.getPluginInfoFile(app);
        assertTrue(pluginInfo.moveFiles(dstPlugin, dstInfo));
        assertFalse(plugin.exists());
        assertEquals("600REtMR0Y=sig", StringUtil.readAll(dstInfo));
    }

    @Test
    public void pmWithoutPluginStillHandsOutTheFactory() throws Exception {
        // nothing installed and no plugin in the assets
        assertFalse(SdkHelper.copyAssetPlugin(app, new File(app.getCacheDir(), "a.jar"), new File(app.getCacheDir(), "a.info")));
        PM pm = new PM(app);
        assertEquals(0, pm.getPluginVersion());
        assertNull(pm.getLocalSig());
        assertSame(pm.getPOFactory(), pm.getPOFactory());
    }
}
