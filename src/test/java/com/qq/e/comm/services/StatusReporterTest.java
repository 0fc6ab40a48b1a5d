package com.qq.e.comm.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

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

    /**
     * Counts the GDTLogger lines whose message contains the given part.
     */
    private static long count(String part) {
        return ShadowLog.getLogsForTag("GDTLogger").stream().filter(l -> l.msg.contains(part)).count();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 seconds), because the outcome of a request is
     * logged later than the call that starts it.
     */
    private static void waitFor(String part) throws InterruptedException {
        for (int i = 0; i < 100 && count(part) == 0; i++) {
            Thread.sleep(50);
        }
        // a request of an earlier test may still log here, so at least one
        assertTrue(part, count(part) > 0);
    }

    @Test
    public void reportIsSentOnceAndItsOutcomeRecorded() throws Exception {
        // reported lives on the shared singleton, so it is reset here; a value set before this
        // test would block the send.
        Field reported = StatusReporter.class.getDeclaredField("reported");
        reported.setAccessible(true);
        reported.set(StatusReporter.getInstance(), false);
        SM sm = new SM(app);
        PM pm = new PM(app);
        DeviceStatus device = new DeviceStatus(app);
        APPStatus appStatus = new APPStatus("app", app);
        String built = "CwkaCgYRVRlPSRINHBBfWQ==";

        // the process name is looked up through getSystemService(token), which is null here
        try {
            StatusReporter.getInstance().report(app, sm, pm, device, appStatus, 0);
            fail("expected the lookup of the process name to fail");
        } catch (NullPointerException expected) {
        }
        // The failed call logged nothing of the built report.
        assertEquals(0, count(built));

        // nothing was sent, so a later call tries again; a context that has the service goes through
        Context withService = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return app.getSystemService(Context.ACTIVITY_SERVICE);
            }
        };
        // Two calls but one log line of the built report: once a report went through, a later call
        // sends nothing.
        StatusReporter.getInstance().report(withService, sm, pm, device, appStatus, 0);
        StatusReporter.getInstance().report(withService, sm, pm, device, appStatus, 0);
        assertEquals(1, count(built));
        // the report URL is a hidden token, so the request fails and -1 is recorded
        waitFor("retcode FAwESgBXBBoEWwgF CwkaCgYR  -1 ");
    }

    @Test
    public void reportErrorSendsTheErrorOnceInitialized() throws Exception {
        assertTrue(GDTADManager.getInstance().initWith(app, "app"));
        StatusReporter.reportError("x", new RuntimeException("y"));
        // the error URL is a hidden token as well: the request is made and fails
        waitFor("request to DxwbFF9WWhhOU0kNQRUUVxYERxcCGh0= failed");
    }
}
