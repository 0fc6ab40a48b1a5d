package com.baidu.mobads.stats;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.mobads.command.AdCommand;
import com.baidu.mobads.container.XAdContainerFactory;
import com.baidu.mobads.testutil.Fakes;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatReporterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void reportsBuildRequestsThatTheHiddenMethodAndAddressKeepFromGoingOut() throws Exception {
        try (Fakes.Server server = new Fakes.Server(new byte[0])) {
            StatReporter r = StatReporter.getInstance();
            HashMap<String, String> kv = new HashMap<String, String>();
            kv.put("k", "v");
            // sampled at rate 1: a GET of the record's URL, refused for its hidden method
            r.report(app, server.url("/sample"), null, null, kv);
            r.reportUrl(server.url("/event"));
            r.reportApp(app, new XAdContainerFactory(app).createAppInfo());
            r.reportInstall(app, new AdCommand("com.example.app", "App"));
            r.handleCommand(null);
            Thread.sleep(500);
            assertTrue(server.requests.isEmpty());
        }
    }
}
