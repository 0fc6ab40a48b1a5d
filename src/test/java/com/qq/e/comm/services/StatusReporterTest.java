package com.qq.e.comm.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
    public void reportStopsWhereTheActivityServiceTokenNamesNoService() throws Exception {
        Field reported = StatusReporter.class.getDeclaredField("reported");
        reported.setAccessible(true);
        reported.set(StatusReporter.getInstance(), false);
        SM sm = new SM(app);
        sm.updateSID("sid-42");

        // the process name is looked up through getSystemService(token), which is null here
        try {
            StatusReporter.getInstance().report(app, sm, new PM(app), new DeviceStatus(app), new APPStatus("app", app), 0);
            fail("expected the lookup of the process name to fail");
        } catch (NullPointerException expected) {
        }
        // nothing was sent, so a later call tries again
        assertEquals(0, count("\"FAEL\":\"sid-42\""));
        assertEquals(Boolean.FALSE, reported.get(StatusReporter.getInstance()));
    }

    @Test
    public void reportErrorSendsTheErrorOnceInitialized() throws Exception {
        assertTrue(GDTADManager.getInstance().initWith(app, "app"));
        StatusReporter.reportError("x", new RuntimeException("y"));
        // the error URL is a hidden token as well: the request is made and fails
        waitFor("request to DxwbFF9WWhhOU0kNQRUUVxYERxcCGh0= failed");
    }
}
