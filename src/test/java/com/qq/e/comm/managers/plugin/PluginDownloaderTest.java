package com.qq.e.comm.managers.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.qq.e.comm.SdkHelper;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PluginDownloaderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> outcomes = new ArrayList<String>();
    private PluginDownloader downloader;

    @Before
    public void setUp() {
        downloader = new PluginDownloader(app);
        downloader.setListener(new PM.UpdateCallbacks.PluginListener() {
            public void onSuccess() { outcomes.add("success"); }
            public void onFailure() { outcomes.add("failure"); }
        });
    }

    private static long count(String part) {
        return ShadowLog.getLogsForTag("GDTLogger").stream().filter(l -> l.msg.contains(part)).count();
    }

    /** A reply with the given status and the body "plugin". */
    private static Response reply(final int status) throws IOException {
        return new Response(new HttpURLConnection(null) {
            public int getResponseCode() { return status; }
            public InputStream getInputStream() { return new ByteArrayInputStream("plugin".getBytes()); }
            public InputStream getErrorStream() { return getInputStream(); }
            public void connect() {}
            public void disconnect() {}
            public boolean usingProxy() { return false; }
        });
    }

    @Test
    public void updateChecksTheVersionBeforeDownloading() {
        downloader.update("sig", "plugin_600.jar");
        // the version pattern is a hidden token that no url matches: version 0 is below 559
        assertEquals(1, count("FhAaBQ==" + 0 + "S11aXQ=="));
        // the download's start line is logged just before the request would be sent
        assertEquals(0, count("MyEiITYtNDt1eiIuIDYgJjo8ZGc3JDojLDdP"));
        // no sig or no url: not even the version is checked
        downloader.update("", "plugin_600.jar");
        downloader.update("sig", null);
        assertEquals(1, count("FhAaBQ=="));
        assertTrue(outcomes.isEmpty());
    }

    @Test
    public void unverifiedDownloadIsDroppedAndFails() throws Exception {
        downloader.new DownloadCallback("sig", 600).onResponse(null, reply(200));
        // the digest name is a hidden token no provider offers, so there is no digest to verify
        assertEquals(1, count("KixaNzA0MBNJXRccBgsLWSIDQ1QCSDoUARgBDgpoCx0IDQs="));
        assertEquals(Arrays.asList("failure"), outcomes);
        assertFalse(PluginPaths.getPluginFile(app).exists());
        assertFalse(PluginPaths.getPluginInfoFile(app).exists());
    }

    @Test
    public void errorRepliesAndNetworkErrorsFail() throws Exception {
        downloader.new DownloadCallback("sig", 600).onResponse(null, reply(404));
        downloader.new DownloadCallback("sig", 600).onException(new IOException("refused"));
        assertEquals(Arrays.asList("failure", "failure"), outcomes);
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
    public void noAssetPluginToCopy() {
        assertFalse(SdkHelper.copyAssetPlugin(app, new File(app.getCacheDir(), "a.jar"), new File(app.getCacheDir(), "a.info")));
    }
}
