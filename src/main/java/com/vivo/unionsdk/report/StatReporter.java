/*
 * Singleton that gathers device and app fields into a report map and posts it over HTTP to one of
 * two endpoints picked by type. Creating the instance starts a background HandlerThread and queues
 * a ChannelReadTask for the host app, so the channel read runs once, when the singleton is built.
 * fillCommonParams itself calls getInstance, so the first report can create the singleton. The
 * UUID it adds is kept in Prefs and reused across calls.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.ims.snow.u799;
import com.vivo.unionsdk.AppInfo;
import com.vivo.unionsdk.DeviceInfo;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.Prefs;
import com.vivo.unionsdk.http.HttpClient;

import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

public class StatReporter {
    /**
     * Created lazily in getInstance and guarded by that method's lock.
     */
    private static StatReporter instance;
    private Context context;
    private Handler handler;
    /**
     * Cached copy of the UUID kept in Prefs; empty until getUuid first runs.
     */
    private String uuid;

    private StatReporter(Context context) {
        this.context = context;
        HandlerThread handlerThread = new HandlerThread(u799.֏("EQEZCxAXHAREZxMaDgcOJgIEWFMCGjAQDQsQCk4=", "ghodeyuk*8"));
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
        // Reads the app's own channel once, so the reports carry it.
        this.handler.post(new ChannelReadTask(context, context.getPackageName()));
    }

    /**
     * Checks the field, then Prefs, and only then creates a random UUID, saving it so later runs
     * reuse the same value.
     */
    private String getUuid() {
        if (TextUtils.isEmpty(this.uuid)) {
            this.uuid = Prefs.getInstance(this.context).getUuid();
            if (TextUtils.isEmpty(this.uuid)) {
                this.uuid = UUID.randomUUID().toString();
                Prefs.getInstance(this.context).setUuid(this.uuid);
            }
        }
        return this.uuid;
    }

    private static void fillCommonParams(HashMap hashMap, Context context, int type, String packageName, String command, boolean withChannel) {
        if (hashMap == null) {
            hashMap = new HashMap();
        }
        hashMap.put(u799.֏("CgcLAQk=", "ghodeyuk*8"), DeviceInfo.getImei());
        hashMap.put(u799.֏("DgUKDQ==", "ghodeyuk*8"), DeviceInfo.getImei(context));
        hashMap.put(u799.֏("AgUCBwwd", "ghodeyuk*8"), DeviceInfo.getModel());
        // Goes through getInstance, so filling a map can create the singleton and start the
        // channel read.
        hashMap.put(u799.֏("EhsKFgwd", "ghodeyuk*8"), getInstance(context).getUuid());
        // Two time fields come from separate clock reads: raw milliseconds, and Date.toString of
        // the time, which follows the device's default time zone.
        hashMap.put(u799.֏("Ah4KChEtHAZP", "ghodeyuk*8"), String.valueOf(System.currentTimeMillis()));
        hashMap.put(u799.֏("Ah4KChE9FB9P", "ghodeyuk*8"), String.valueOf(new Date(System.currentTimeMillis())));
        hashMap.put(u799.֏("EQ0dFwwWGw==", "ghodeyuk*8"), AppInfo.getVersion(context));
        // Type is stored as text, e.g. 1 becomes "1"; report also uses it to choose the URL.
        hashMap.put(u799.֏("BhgfEBwJEA==", "ghodeyuk*8"), String.valueOf(type));
        hashMap.put(u799.֏("FwkMDwQeECVLVQI=", "ghodeyuk*8"), packageName);
        hashMap.put(u799.֏("FwMICgQUEA==", "ghodeyuk*8"), u799.֏("BAcCShMQAwQESwMDHwgQHhwFBEsDAw==", "ghodeyuk*8"));
        hashMap.put(u799.֏("CBgKCgwd", "ghodeyuk*8"), command);
        // The channel stored for the package is added only when the flag is true.
        if (withChannel) {
            hashMap.put(u799.֏("BAAOCgscGSJEXgg=", "ghodeyuk*8"), ReportSender.getPackageValue(context, context.getPackageName()));
        }
    }

    public static synchronized StatReporter getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, since the instance lives for
            // the whole process.
            instance = new StatReporter(context.getApplicationContext());
        }
        return instance;
    }

    public static void report(HashMap hashMap, Context context, int type, String packageName, String command, boolean withChannel) {
        fillCommonParams(hashMap, context, type, packageName, command, withChannel);
        // Type 0 picks the first endpoint; any other value picks the second.
        String url = u799.֏(type == 0 ? "DxwbFBZDWkRZTEoHCQIJEBsOTVkKDUESDA8aRUlXCkYMCg==" : "DxwbFBZDWkRZTEoHAQgMFxAMS1UCRhkNExZbCEVVSQsB", "ghodeyuk*8");
        Logger.i(u799.֏("MxoOBw40FAVLXwIa", "ghodeyuk*8"), u799.֏("EhgDCwQdEC9LTAZETxQECxQGWRhaSA==", "ghodeyuk*8") + hashMap);
        // The caller's map, after fillCommonParams has added to it, is what gets logged and
        // posted.
        HttpClient.post(url, hashMap, null, null);
    }

    /**
     * Tasks posted to this handler run one at a time on the background thread, after the channel
     * read queued in the constructor.
     */
    public Handler getHandler() {
        return this.handler;
    }
}
