package com.qq.e.comm.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.managers.setting.SM;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.managers.status.DeviceStatus;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StatusReporterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static long count(String part) {
        return ShadowLog.getLogsForTag("GDTLogger").stream().filter(l -> l.msg.contains(part)).count();
    }

    private static void waitFor(String part) throws InterruptedException {
        for (int i = 0; i < 100 && count(part) == 0; i++) {
            Thread.sleep(50);
        }
        // a request of an earlier test may still log here, so at least one
        assertTrue(part, count(part) > 0);
    }

    @Test
    public void reportsOncePerProcessAndRecordsTheOutcome() throws Exception {
        // the report may already have run in this JVM when another test initialized the SDK
        Field reported = StatusReporter.class.getDeclaredField("reported");
        reported.setAccessible(true);
        reported.set(StatusReporter.getInstance(), false);
        SM sm = new SM(app);
        sm.updateSID("sid-42");
        PM pm = new PM(app);

        StatusReporter.getInstance().report(app, sm, pm, new DeviceStatus(app), new APPStatus("app", app), 0);
        StatusReporter.getInstance().report(app, sm, pm, new DeviceStatus(app), new APPStatus("app", app), 0);

        // one request, and its outcome: the report URL is a hidden token, not a URL, so it fails with -1
        assertEquals(1, count("\"FAEL\":\"sid-42\""));
        waitFor("retcode FAwESgBXBBoEWwgF CwkaCgYR  -1 ");
        assertEquals(Boolean.TRUE, reported.get(StatusReporter.getInstance()));
    }

    @Test
    public void reportErrorSendsTheErrorOnceInitialized() throws Exception {
        assertTrue(GDTADManager.getInstance().initWith(app, "app"));
        StatusReporter.reportError("x", new RuntimeException("y"));
        // the error URL is a hidden token as well: the request is made and fails
        waitFor("request to DxwbFF9WWhhOU0kNQRUUVxYERxcCGh0= failed");
    }
}
