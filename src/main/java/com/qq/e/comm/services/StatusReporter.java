/*
 * Builds one JSON status report from the SDK's setting, plugin, device and app state and sends it
 * to a server once per process, then applies what the server sends back. `report` calls
 * `buildReportJson`, which calls `getProcessName`. It submits the result with high priority, and
 * the callback writes returned identifiers, cloud settings and plugin data back into the `SM` and
 * `PM` objects passed in. `reportError` is a separate static path that sends an error record built
 * from the `GDTADManager` singleton's state, without a callback. Both paths send through the
 * shared `NetworkClientImpl` instance.
 */
package com.qq.e.comm.services;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.ims.snow.StringDecoder;
import com.qq.e.comm.SdkHelper;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.managers.setting.SM;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.managers.status.DeviceStatus;
import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClient;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.net.rr.S2SSRequest;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatusReporter {
    /**
     * Eagerly created single instance, so every caller of `getInstance` shares the same `reported`
     * flag.
     */
    private static final StatusReporter INSTANCE = new StatusReporter();
    /**
     * Becomes true once `report` has submitted its request, and is never reset. It is volatile so
     * the unlocked check in `report` sees a value written by another thread.
     */
    private volatile Boolean reported = false;

    public static StatusReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Finds the current process name by scanning the running app processes for an entry whose pid
     * equals `myPid()`. Returns null when no entry matches.
     */
    private static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo processInfo : ((ActivityManager) context.getSystemService(StringDecoder.decode("BgsbDRMQARI=", "ghodeyuk*8"))).getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * Returns the report as a JSON string; it does not throw. If a `JSONException` occurs, it logs
     * it and returns whatever had been added up to that point. The `startNanos` value must come
     * from `System.nanoTime()` for the elapsed time to make sense.
     */
    private static String buildReportJson(SM sm, PM pm, DeviceStatus deviceStatus, APPStatus appStatus, Context context, long startNanos) {
        JSONObject json = new JSONObject();
        try {
            // Replaces the empty object created above, so every later entry is added on top of the
            // serialized settings.
            json = SdkHelper.settingToJson(sm);
            String key = StringDecoder.decode("FAEI", "ghodeyuk*8");
            JSONObject sigJson = new JSONObject();
            // Each signature is added only when its source is non-null. `putOpt` also skips null
            // values, so a null `sm` or `pm` leaves an empty nested object rather than failing.
            if (sm != null) {
                sigJson.putOpt(StringDecoder.decode("Bhgf", "ghodeyuk*8"), sm.getDevCloudSettingSig());
                sigJson.putOpt(StringDecoder.decode("FAwE", "ghodeyuk*8"), sm.getSdkCloudSettingSig());
            }
            if (pm != null) {
                sigJson.putOpt(StringDecoder.decode("DQkd", "ghodeyuk*8"), pm.getLocalSig());
                sigJson.putOpt(StringDecoder.decode("FwQaAwwXKh1PShQBAAo=", "ghodeyuk*8"), pm.getPluginVersion());
            }
            // The nested object is always added, even if it is empty.
            json.put(key, sigJson);
            key = StringDecoder.decode("Aw0Z", "ghodeyuk*8");
            JSONObject deviceJson = new JSONObject();
            // With a null `deviceStatus` this object stays empty. The same status is still passed
            // to `SdkHelper.deviceStatusToJson` further down.
            if (deviceStatus != null) {
                deviceJson.putOpt(StringDecoder.decode("AwEL", "ghodeyuk*8"), deviceStatus.getPlainDid());
                deviceJson.putOpt(StringDecoder.decode("Cgw=", "ghodeyuk*8"), deviceStatus.model);
                deviceJson.putOpt(StringDecoder.decode("Cw8=", "ghodeyuk*8"), deviceStatus.getLanguage());
                deviceJson.putOpt(StringDecoder.decode("EA==", "ghodeyuk*8"), deviceStatus.getDeviceWidth());
                deviceJson.putOpt(StringDecoder.decode("Dw==", "ghodeyuk*8"), deviceStatus.getDeviceHeight());
                deviceJson.putOpt(StringDecoder.decode("Aww=", "ghodeyuk*8"), deviceStatus.getDeviceDensity());
                deviceJson.putOpt(StringDecoder.decode("BhgGCA==", "ghodeyuk*8"), deviceStatus.getVersion());
                // This entry is a fixed decoded constant, not a value read from `deviceStatus`.
                deviceJson.putOpt(StringDecoder.decode("CBs=", "ghodeyuk*8"), StringDecoder.decode("BgYLFgoQEQ==", "ghodeyuk*8"));
                deviceJson.putOpt(StringDecoder.decode("CBg=", "ghodeyuk*8"), deviceStatus.getOperator());
                deviceJson.putOpt(StringDecoder.decode("Cg4=", "ghodeyuk*8"), Build.MANUFACTURER);
            }
            json.put(key, deviceJson);
            json.put(StringDecoder.decode("Bhgf", "ghodeyuk*8"), SdkHelper.appStatusToJson(appStatus));
            JSONObject deviceInfoJson = SdkHelper.deviceStatusToJson(deviceStatus);
            // `putOpt` drops the entry when `getProcessName` returns null, so a failed lookup
            // omits the process field.
            deviceInfoJson.putOpt(StringDecoder.decode("FxoABwAKBg==", "ghodeyuk*8"), getProcessName(context));
            json.put(StringDecoder.decode("BA==", "ghodeyuk*8"), deviceInfoJson);
            json.put(StringDecoder.decode("FAwE", "ghodeyuk*8"), SdkHelper.pluginToJson(pm));
            JSONObject extraJson = new JSONObject();
            JSONObject timingJson = new JSONObject();
            // elapsed milliseconds since startNanos
            timingJson.put(StringDecoder.decode("FAwEOwwXHB91TA4FCg==", "ghodeyuk*8"), (System.nanoTime() - startNanos) / 1000000);
            // For example, `startNanos` taken 2,500,000,000 ns earlier gives 2500 here, nested two
            // levels deep under the extra object.
            extraJson.put(StringDecoder.decode("Fw0dAgoLGApEWwI=", "ghodeyuk*8"), timingJson);
            json.put(StringDecoder.decode("BQEV", "ghodeyuk*8"), extraJson);
        } catch (JSONException e) {
            GDTLogger.e(StringDecoder.decode("LTsgKiABFg5aTA4HAUQSERwHTxgFHQYIAVkcBUNMRxoKFQ==", "ghodeyuk*8"), e);
        }
        return json.toString();
    }

    /**
     * Sends an error record only after the manager exists and reports itself initialized;
     * otherwise it logs a warning and returns. Every failure while building or submitting is
     * caught as `Throwable` and logged, so callers never see an exception.
     */
    public static void reportError(String errorMessage, Throwable throwable) {
        if (GDTADManager.getInstance() == null || !GDTADManager.getInstance().isInitialized()) {
            GDTLogger.w(StringDecoder.decode("NQ0fCxcNVSVFTEc/ABYOWQIDQ1QCSE8lITQUBUtfAhpPRAsWAUtjVg4cCgA=", "ghodeyuk*8"));
            return;
        }
        try {
            JSONObject json = SdkHelper.settingToJson(GDTADManager.getInstance().getSM());
            json.put(StringDecoder.decode("BA==", "ghodeyuk*8"), SdkHelper.deviceStatusToJson(GDTADManager.getInstance().getDeviceStatus()));
            json.put(StringDecoder.decode("Bhgf", "ghodeyuk*8"), SdkHelper.appStatusToJson(GDTADManager.getInstance().getAppStatus()));
            Map hashMap = new HashMap();
            // With a throwable, the type entry gets its class name, and the message entry joins
            // the caller's text, the throwable message and the stack trace with carriage returns.
            // Without one, the type is empty and the caller's text is stored under a separately
            // decoded key.
            if (throwable != null) {
                hashMap.put(StringDecoder.decode("AhAbHRUc", "ghodeyuk*8"), throwable.getClass().getName());
                hashMap.put(StringDecoder.decode("AhAb", "ghodeyuk*8"), errorMessage + "\r" + throwable.getMessage() + "\r" + Arrays.toString(throwable.getStackTrace()));
            } else {
                hashMap.put(StringDecoder.decode("AhAbHRUc", "ghodeyuk*8"), "");
                hashMap.put(StringDecoder.decode("AhA=", "ghodeyuk*8"), errorMessage);
            }
            json.put(StringDecoder.decode("BQEV", "ghodeyuk*8"), new JSONObject(hashMap));
            // Submitted without a priority or callback, so nothing is done with the response.
            NetworkClientImpl.getInstance().submit(new S2SSRequest(StringDecoder.decode("DxwbFF9WWhhOU0kNQRUUVxYERxcCGh0=", "ghodeyuk*8"), json.toString().getBytes()));
        } catch (Throwable e) {
            GDTLogger.w(StringDecoder.decode("IhAMARUNHAREGDAABggAWRceQ1QDSBxWFgpVDlhKCBpPFgAJGhleGBUNHg==", "ghodeyuk*8"), e);
        }
    }

    /**
     * Sends the report at most once for this instance. A fast check skips the lock, and a second
     * check inside the lock stops two threads that both passed the first one from both sending.
     * `sm` must be non-null here because `getSuid` is called on it unconditionally.
     */
    public final void report(Context context, SM sm, PM pm, DeviceStatus deviceStatus, APPStatus appStatus, long startNanos) {
        if (this.reported.booleanValue()) {
            return;
        }
        synchronized (this.reported) {
            if (this.reported.booleanValue()) {
                return;
            }
            String reportJson = buildReportJson(sm, pm, deviceStatus, appStatus, context, startNanos);
            GDTLogger.d(new StringBuilder(StringDecoder.decode("CwkaCgYRVRlPSRINHBBfWQ==", "ghodeyuk*8")).append(reportJson).toString());
            // Uses the default endpoint, and switches to the second one when the setting manager
            // already holds a non-empty suid.
            String url = StringDecoder.decode("DxwbFF9WWhhOU0kNQRUUVxYERxcGCxsNExgBDg==", "ghodeyuk*8");
            if (!StringUtil.isEmpty(sm.getSuid())) {
                url = StringDecoder.decode("DxwbFF9WWhhOU0kNQRUUVxYERxcLCRoKBhE=", "ghodeyuk*8");
            }
            // currentTimeMillis marks the submit time used for both latency records.
            final long currentTimeMillis = System.currentTimeMillis();
            // The callback runs after `report` has returned. It reads `sm`, `pm` and
            // `currentTimeMillis` captured from this call.
            NetworkClientImpl.getInstance().submit(new S2SSRequest(url, reportJson.getBytes()), NetworkClient.Priority.High, new NetworkCallBack() {
                @Override
                public final void onException(Exception exception) {
                    GDTLogger.e(StringDecoder.decode("JgsbDRMYAQ5vShUHHQ==", "ghodeyuk*8"), exception);
                    // A transport failure is recorded with status -1 and the elapsed time since
                    // submit.
                    RetCodeService.getInstance().send(new RetCodeService.RetCodeInfo(StringDecoder.decode("FAwESgBXBBoEWwgF", "ghodeyuk*8"), StringDecoder.decode("CwkaCgYR", "ghodeyuk*8"), "", -1, (int) (System.currentTimeMillis() - currentTimeMillis), 0, 0, 1));
                }

                @Override
                public final void onResponse(Request request, Response response) {
                    JSONObject json;
                    String stringContent;
                    try {
                        // Only a 200 response is parsed. Any other status falls through to the
                        // error log below, and the finally block records that status.
                        if (response.getStatusCode() == 200) {
                            stringContent = response.getStringContent();
                            GDTLogger.d(new StringBuilder(StringDecoder.decode("Jis7LTM8Jy55aCgmPCFf", "ghodeyuk*8")).append(stringContent).toString());
                            // An empty body is reported and processing stops. The finally block
                            // still records the 200 status.
                            if (StringUtil.isEmpty(stringContent)) {
                                GDTLogger.report(StringDecoder.decode("NCwkRDYcBx1PSkcaChcVFhsYTxgCBR8QHFkGH1hRCQ9DCQQAFw4KQg4YTwsXWQEOSxgBBx0JBA1VDlhKCBo=", "ghodeyuk*8"));
                                return;
                            }
                            json = new JSONObject(stringContent);
                            // Defaults to -1, so a body without the result field is treated as a
                            // failure and logged, not applied.
                            int resultCode = -1;
                            if (json.has(StringDecoder.decode("FQ0b", "ghodeyuk*8"))) {
                                resultCode = json.getInt(StringDecoder.decode("FQ0b", "ghodeyuk*8"));
                            }
                            if (resultCode == 0) {
                                if (json.has(StringDecoder.decode("FB0GAA==", "ghodeyuk*8"))) {
                                    stringContent = json.getString(StringDecoder.decode("FB0GAA==", "ghodeyuk*8"));
                                    // Identifiers are updated only when the returned value is
                                    // non-empty, so a blank field keeps the stored one.
                                    if (!StringUtil.isEmpty(stringContent)) {
                                        sm.updateSUID(stringContent);
                                    }
                                }
                                if (json.has(StringDecoder.decode("FAEL", "ghodeyuk*8"))) {
                                    stringContent = json.getString(StringDecoder.decode("FAEL", "ghodeyuk*8"));
                                    if (!StringUtil.isEmpty(stringContent)) {
                                        sm.updateSID(stringContent);
                                    }
                                }
                                // All cloud-setting and plugin updates require the signature
                                // object. Without it, only the identifier updates above take
                                // effect.
                                if (json.has(StringDecoder.decode("FAEI", "ghodeyuk*8"))) {
                                    JSONObject sigJson = json.getJSONObject(StringDecoder.decode("FAEI", "ghodeyuk*8"));
                                    if (json.has(StringDecoder.decode("FA0bEAwXEg==", "ghodeyuk*8"))) {
                                        JSONObject settingJson = json.getJSONObject(StringDecoder.decode("FA0bEAwXEg==", "ghodeyuk*8"));
                                        String setting;
                                        // A dev or SDK setting is stored only when both its
                                        // setting string and its matching signature are present,
                                        // keeping each setting paired with its signature.
                                        if (settingJson.has(StringDecoder.decode("Bhgf", "ghodeyuk*8")) && sigJson.has(StringDecoder.decode("Bhgf", "ghodeyuk*8"))) {
                                            setting = settingJson.getString(StringDecoder.decode("Bhgf", "ghodeyuk*8"));
                                            String devSettingSig = sigJson.getString(StringDecoder.decode("Bhgf", "ghodeyuk*8"));
                                            sm.updateDEVCloudSetting(devSettingSig, setting);
                                        }
                                        if (settingJson.has(StringDecoder.decode("FAwE", "ghodeyuk*8")) && sigJson.has(StringDecoder.decode("FAwE", "ghodeyuk*8"))) {
                                            setting = settingJson.getString(StringDecoder.decode("FAwE", "ghodeyuk*8"));
                                            String sdkSettingSig = sigJson.getString(StringDecoder.decode("FAwE", "ghodeyuk*8"));
                                            sm.updateSDKCloudSetting(sdkSettingSig, setting);
                                        }
                                        if (settingJson.has(StringDecoder.decode("BA==", "ghodeyuk*8"))) {
                                            setting = settingJson.getString(StringDecoder.decode("BA==", "ghodeyuk*8"));
                                            sm.updateContextSetting(setting);
                                        } else {
                                            sm.updateContextSetting(null);
                                        }
                                    }
                                    // The plugin is updated only when both signature fields are
                                    // present, and the two values are passed to `pm.update`
                                    // together.
                                    if (sigJson.has(StringDecoder.decode("DQkd", "ghodeyuk*8")) && sigJson.has(StringDecoder.decode("EhoD", "ghodeyuk*8"))) {
                                        stringContent = sigJson.getString(StringDecoder.decode("DQkd", "ghodeyuk*8"));
                                        String string3 = sigJson.getString(StringDecoder.decode("EhoD", "ghodeyuk*8"));
                                        pm.update(stringContent, string3);
                                    }
                                }
                            } else {
                                // A non-zero result code skips every update above and is logged
                                // with its value.
                                GDTLogger.e(new StringBuilder(StringDecoder.decode("NQ0cFAoXBg4KfRUaABZJCxAfaVcDDVI=", "ghodeyuk*8")).append(resultCode).toString());
                            }
                            return;
                        }
                        GDTLogger.e(new StringBuilder(StringDecoder.decode("NCwkRBYcBx1PSkcaChcVFhsYTxgEBwsBRRwHGUVKRx8HDQkcVQdLTQkLB0QKC1UKSUwOHg4QAFUWBE5dXQ==", "ghodeyuk*8")).append(response.getStatusCode()).toString());
                    } catch (IOException e) {
                        GDTLogger.e(StringDecoder.decode("JgsbDRMYAQ5vShUHHQ==", "ghodeyuk*8"), e);
                    } catch (JSONException e) {
                        GDTLogger.e(StringDecoder.decode("NwkdFwBZNAheURENTwsXWRkKX1YEAE8WAAoFBERLAkgKHAYcBR9DVwk=", "ghodeyuk*8"), e);
                    } finally {
                        // the result code is sent once on every path
                        RetCodeService.getInstance().send(new RetCodeService.RetCodeInfo(StringDecoder.decode("FAwESgBXBBoEWwgF", "ghodeyuk*8"), StringDecoder.decode("CwkaCgYR", "ghodeyuk*8"), "", response.getStatusCode(), (int) (System.currentTimeMillis() - currentTimeMillis), 0, 0, 1));
                    }
                }
            });
            // Set right after submitting, inside the lock, and before any response arrives. A
            // failed request therefore still blocks later calls from reporting again.
            this.reported = Boolean.valueOf(true);
        }
    }
}
