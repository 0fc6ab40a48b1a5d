/*
 * Process-wide holder of the setting, plugin, device and app-status managers. initWith is
 * synchronized, so concurrent first calls build the managers only once. It rejects a null context
 * or empty appId, builds the managers from the application context, marks itself initialized and
 * then sends the status report. The getters return null until an initWith succeeds.
 */
package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.managers.setting.SM;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.managers.status.DeviceStatus;
import com.qq.e.comm.services.StatusReporter;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Holds the SDK's managers for the process. The first successful initWith makes them and sends the
 * status report; later calls keep them.
 */
public final class GDTADManager {
    /** The ad wrappers initialize on this thread, one after the other. */
    public static final Executor INIT_EXECUTOR = Executors.newSingleThreadExecutor();
    private static final GDTADManager INSTANCE = new GDTADManager();

    /**
     * volatile lets isInitialized read the flag without taking the lock.
     */
    private volatile boolean initialized;
    private SM sm;
    private PM pm;
    private DeviceStatus deviceStatus;
    private APPStatus appStatus;

    private GDTADManager() {}

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean initWith(Context context, String appId) {
        // Checked first, so after a success any later call returns true, even with other
        // arguments, and the first appId stays.
        if (initialized) {
            return true;
        }
        if (context == null || StringUtil.isEmpty(appId)) {
            GDTLogger.e("GDTADManager needs a context and an appId");
            return false;
        }
        try {
            // Start time in nanoseconds, handed on to the status report.
            long start = System.nanoTime();
            // The application context outlives any activity passed in, so the managers can keep
            // it.
            Context app = context.getApplicationContext();
            sm = new SM(app);
            pm = new PM(app);
            deviceStatus = new DeviceStatus(app);
            appStatus = new APPStatus(appId, app);
            // Set before the report, so a report that throws still leaves the manager initialized
            // and initWith returns true. A failure in any constructor above leaves the flag false,
            // and the next call tries again.
            initialized = true;
            StatusReporter.getInstance().report(app, sm, pm, deviceStatus, appStatus, start);
        } catch (Throwable t) {
            GDTLogger.e("GDTADManager init failed", t);
        }
        return initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public PM getPM() {
        return pm;
    }

    public SM getSM() {
        return sm;
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    public APPStatus getAppStatus() {
        return appStatus;
    }
}
