/*
 * A singleton that sends statistics over HTTP by three routes. App-info reports build a signed URL
 * from AppRequest parameters and send it through sendRequest in mode 1 without surfacing errors.
 * Sampled reports build a SampleRequest URL by the same route, but only with the given
 * probability. Event reports build query parameters that add device, SDK and publisher data, then
 * send them in mode 0 through reportEvent. The instance is created when the class loads.
 */
package com.baidu.mobads.stats;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mobads.command.AdCommand;
import com.baidu.mobads.command.download.AppDownloadCommand;
import com.baidu.mobads.config.AdConfig;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdProdInfo;
import com.baidu.mobads.interfaces.download.activate.IXAppInfo;
import com.baidu.mobads.interfaces.utils.IXAdCommonUtils;
import com.baidu.mobads.interfaces.utils.IXAdConstants;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.openad.http.HttpTask;
import com.baidu.mobads.openad.http.RequestConfig;
import com.baidu.mobads.utils.ErrorLogger;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.baidu.mobads.vo.request.AppRequest;
import com.baidu.mobads.vo.request.BaseParams;
import com.baidu.mobads.vo.request.SampleRequest;
import com.ims.snow.u796;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class StatReporter {
    /**
     * Eager creation means the constructor's delayed main-looper post is scheduled as soon as this
     * class is first loaded.
     */
    private static StatReporter instance = new StatReporter();
    private Context context;
    /**
     * Static flag that limits reportUrl's appId/appVersion report to once per process; the check
     * and set are not synchronized.
     */
    private static boolean initialized = false;
    protected final IXAdLogger logger = XAdSDKFoundationFacade.getInstance().getAdLogger();
    public static volatile String appId = "";
    public static volatile String appVersion = "";

    private StatReporter() {
        // Uses getMainLooper, so the two-second delayed task runs on the main thread whichever
        // thread loads the class.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedStartTask(this), 2000L);
    }

    public static StatReporter getInstance() {
        return instance;
    }

    /**
     * Appends each encoded key and value to the URL, and appends each encoded value alone to a
     * second buffer. The MD5 of that buffer plus a final token is then attached as the signature,
     * so the signature depends on the map's iteration order. Any exception yields an empty string.
     */
    private String buildSignedUrl(Context context, String path,Map<String, String> params) {
        try {
            StringBuilder sb = new StringBuilder(u796.֏("") + path + u796.֏(""));
            StringBuilder encodedParams = new StringBuilder();
            // every request carries the current time
            params.put(u796.֏(""), "" + System.currentTimeMillis());
            IXAdCommonUtils adCommonUtils = XAdSDKFoundationFacade.getInstance().getCommonUtils();
            // The timestamp was just put into the caller's map, so it is both signed and left
            // behind in that map.
            for (String key : params.keySet()) {
                String value = params.get(key);
                // A null key or value is skipped, so it appears in neither the URL nor the signed
                // buffer.
                if (key == null || value == null) {
                    continue;
                }
                key = adCommonUtils.encodeURIComponent(key);
                value = adCommonUtils.encodeURIComponent(value);
                sb.append(key)
                        .append(u796.֏(""))
                        .append(value)
                        .append(u796.֏(""));
                encodedParams
                        .append(value)
                        .append(u796.֏(""));
            }
            encodedParams.append(u796.֏(""));
            String sign = adCommonUtils.getMD5(encodedParams.toString());
            logger.d(u796.֏("") + encodedParams);
            sb.append(u796.֏("") + sign + u796.֏(""));
            logger.d(u796.֏("") + sb);
            return u796.֏("") + u796.֏("") + sb.toString();
        } catch (Exception e) {
            logger.d(e);
            return "";
        }
    }

    private void sendMessage(int mode, String urlString) {
        HttpTask task = new HttpTask();
        RequestConfig config = new RequestConfig(urlString, "");
        config.setMode(mode);
        // Runs the request without surfacing its result, with TRUE passed as the extra flag.
        task.executeSilently(config, Boolean.TRUE);
    }

    private void reportInstalledApp(Context context, String eventName, AdCommand command) {
        // If no app info can be built from the command, nothing is reported.
        IXAppInfo ixAppInfo = AppDownloadCommand.buildAppInfo(command);
        if (ixAppInfo != null) {
            reportAppInfo(context, eventName, ixAppInfo);
        }
    }

    private void reportAppInfo(Context context, String eventName, IXAppInfo appInfo) {
        AppRequest appRequest = new AppRequest(context, appInfo);
        // Sets adId before getParameters is read, so the parameter map is built after the ad id is
        // assigned.
        appRequest.adId = appInfo.getAdId();
        Map<String, String> params = appRequest.getParameters();
        sendRequest(buildSignedUrl(context, eventName, params));
    }

    private void reportEvent(String uri, String type, Uri.Builder paramBuilder) {
        IXAdConstants adConstants = XAdSDKFoundationFacade.getInstance().getAdConstants();
        IXAdCommonUtils commonUtils = XAdSDKFoundationFacade.getInstance().getCommonUtils();
        // A null builder is allowed; the common parameters below then make up the whole query.
        if (paramBuilder == null) {
            paramBuilder = new Uri.Builder();
        }
        // If an append throws, the partly filled builder is still sent below.
        try {
            paramBuilder
                    .appendQueryParameter(u796.֏(""), type)
                    .appendQueryParameter(u796.֏(""), u796.֏(""))
                    .appendQueryParameter(u796.֏(""), adConstants.getAppSid())
                    .appendQueryParameter(u796.֏(""), u796.֏("") + AdConfig.token + u796.֏("") + u796.֏(""))
                    .appendQueryParameter(u796.֏(""), uri)
                    .appendQueryParameter(u796.֏(""), Build.VERSION.RELEASE)
                    .appendQueryParameter(u796.֏(""), "" + Build.VERSION.SDK_INT)
                    .appendQueryParameter(u796.֏(""), "" + commonUtils.getTextEncoder(Build.BRAND))
                    .appendQueryParameter(u796.֏(""), adConstants.getAppPackageNameOfPublisher());
        } catch (Exception e) {
            XAdSDKFoundationFacade.getInstance().getAdLogger().e(e);
        }
        RequestConfig requestConfig = new RequestConfig(u796.֏(""), "");
        requestConfig.setQueryBuilder(paramBuilder);
        requestConfig.setMode(0);
        HttpTask task = new HttpTask();
        task.execute(requestConfig);
    }

    private void sendRequest(String urlString) {
        sendMessage(1, urlString);
    }

    public void recordSample(double rate, Context context, String method, IXAdInstanceInfo instance, IXAdProdInfo product, HashMap<String, String> kv) {
        try {
            // nextDouble is uniform in [0,1), so a rate of 1 always sends, 0.1 sends about one
            // call in ten, and 0 or less never sends.
            if (rate > new Random().nextDouble()) {
                if (kv == null) {
                    kv = new HashMap<>();
                }
                // Writes the sampling rate into the caller's map, changing it in place.
                kv.put(u796.֏(""), String.valueOf(rate));
                sendRequest(new SampleRequest(method, instance, product, kv).toUrl(context));
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().e(e);
        }
    }

    /**
     * Turns the variable arguments into string entries whose keys are a decoded prefix plus the
     * index; for example, three values give suffixes 0, 1 and 2.
     */
    public void recordSample(double rate, Context context, String method, IXAdInstanceInfo instance, IXAdProdInfo product, Object... kv) {
        HashMap<String, String> params = new HashMap<>();
        int index = 0;
        try {
            for (index = 0; index < kv.length; index++) {
                params.put(u796.֏("") + index, String.valueOf(kv[index]));
            }
            recordSample(rate, context, method, instance, product, params);
        } catch (Exception e) {
            ErrorLogger.getInstance().e(e);
        }
    }

    /**
     * Keeps only the first context it is given; later calls change nothing.
     */
    public void setContext(Context context) {
        if (this.context == null) {
            this.context = context;
        }
    }

    public void handleCommand(AdCommand command) {
    }

    public void reportInstall(Context context, AdCommand command) {
        reportInstalledApp(context, u796.֏(""), command);
    }

    public void reportApp(Context context, IXAppInfo info) {
        reportAppInfo(context, u796.֏(""), info);
    }

    public void report(Context context, String method, IXAdInstanceInfo instance, IXAdProdInfo product, HashMap<String, String> kv) {
        // Passing a HashMap selects this overload, which samples at rate 1 and so sends every
        // call.
        recordSample(1, context, method, instance, product, kv);
    }

    public void report(Context context, String method, IXAdInstanceInfo instance, IXAdProdInfo product, Object... kv) {
        // Other arguments go through this overload, which sends about 10% of calls.
        recordSample(0.1, context, method, instance, product, kv);
    }

    public void reportUrl(String uri) {
        // URLs that contain the decoded marker trigger at most one appId/appVersion report; all
        // other URLs, including empty ones, go to reportEvent.
        if (!TextUtils.isEmpty(uri) && uri.contains(u796.֏(""))) {
            if (!initialized) {
                reportWithParams(u796.֏(""), u796.֏(""), appId + u796.֏("") + appVersion);
                initialized = true;
            }
        } else {
            reportEvent(uri, u796.֏(""), null);
        }
    }

    public void reportWithParams(String uri, String type, String param) {
        try {
            Uri.Builder paramBuilder = new Uri.Builder()
                    .appendQueryParameter(u796.֏(""), type);
            paramBuilder.appendQueryParameter(u796.֏(""), param);
            // BaseParams entries are appended after the type and param, and reportEvent then adds
            // its own common fields on top.
            for (Map.Entry<String, String> entry : new BaseParams().getParameters().entrySet()) {
                paramBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            reportEvent(uri, u796.֏(""), paramBuilder);
        } catch (Exception e) {
            XAdSDKFoundationFacade.getInstance().getAdLogger().e(e);
        }
    }

    /**
     * Same route as reportApp, but under a different decoded event name.
     */
    public void reportAppInstall(Context context, IXAppInfo appInfo) {
        reportAppInfo(context, u796.֏(""), appInfo);
    }
}
