/*
 * Wraps a native media ad delegate that is created asynchronously. The constructor validates its
 * arguments and the environment, runs GDTADManager.initWith on INIT_EXECUTOR, and then posts
 * delegate creation to the main looper. loadAD calls made before the delegate is ready are queued
 * and replayed afterwards, and the stored browser type and download policy are pushed into the new
 * delegate at the same time. Delegate events come back through ADListenerAdapter, which checks
 * each event's parameters and forwards it to the NativeMediaADListener according to its type
 * number. The setters and loadAD may be called straight after construction, because values given
 * early are kept and applied later.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ims.snow.u799;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.SdkHelper;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.NVADI;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class NativeMediaAD {
    /**
     * Set only after the parameter check and SdkHelper.checkEnvironment(context) both pass. loadAD
     * refuses to run while this or paramsValid is false.
     */
    private volatile boolean contextValid;
    /**
     * Assigned on the main thread from the POFactory. It stays null when init fails, when the
     * factory is null, or when creation throws; in those cases loadAD only logs.
     */
    NVADI delegate;
    /**
     * Kept so that a value set before the delegate exists can be applied once the delegate is
     * created, through the replay in the constructor's posted task.
     */
    BrowserType browserType;
    DownAPPConfirmPolicy downAPPConfirmPolicy;

    /**
     * Assigned only after both constructor checks pass, so it is null whenever construction failed
     * early or the caller passed null.
     */
    private NativeMediaADListener listener;
    /**
     * Set before the environment check, so paramsValid being true while contextValid is false
     * means that only the environment check failed.
     */
    private volatile boolean paramsValid;
    /**
     * Becomes true after the delegate is assigned, and again in the finally block. After that,
     * loadAD calls the delegate directly instead of queuing. If initWith returns false this flag
     * stays false, and requests keep being added to pendingPositions.
     */
    volatile boolean delegateReady = false;
    /**
     * Holds loadAD counts requested before delegateReady. It is written by callers and read on the
     * main thread during replay; the ready check and each add hold its lock.
     */
    List<Integer> pendingPositions = new ArrayList<Integer>();

    /**
     * 构造函数，appId、posId 为空或 context 为空时不会初始化
     */
    public NativeMediaAD(final Context context, final String appId, final String posId,
            NativeMediaADListener listener) {
        // An empty id or a null context logs and returns with both flags false. No background init
        // starts, and every later loadAD logs and does nothing.
        if(StringUtil.isEmpty(appId) || StringUtil.isEmpty(posId) || context == null) {
            GDTLogger.e(String.format(
                    u799.֏("KQkbDRMcOA5OUQYpK0QmFhsfWE0EHAAWRQkUGUtLRw0dFgoLWUtLSBcBC1lACllLWlcUIQtZQApZS0lXCRwKHBFEUBg=", "ghodeyuk*8"),
                    appId, posId, context));
            return;
        }
        paramsValid = true;
        if(!SdkHelper.checkEnvironment(context)) {
            GDTLogger.e(u799.֏("NQ0eEQwLEA8KeQQcBhIMDQxEeV0VHgYHAFYlDlhVDhscDQoXVSVFTEcsCgcJGAcOThgOBk8lCx0HBENcKgkBDQMcBh8EQAoE", "ghodeyuk*8"));
            return;
        }
        contextValid = true;
        this.listener = listener;
        // Init runs on INIT_EXECUTOR, off the caller's thread, so the constructor returns before
        // any delegate exists.
        GDTADManager.INIT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if(GDTADManager.getInstance().initWith(context, appId)) {
                    try {
                        final POFactory poFactory = GDTADManager.getInstance().getPM().getPOFactory();
                        // Delegate creation, setting replay and load replay are posted to the main
                        // looper, so they all run on the main thread after initWith has succeeded.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if(null != poFactory) {
                                        delegate = poFactory.getNativeVideoADDelegate(context, appId, posId,
                                                new ADListenerAdapter());
                                        // Setting the flag under the same lock that loadAD uses
                                        // means a concurrent loadAD either queues its count before
                                        // this point, so the replay sees it, or sees the flag and
                                        // calls the delegate directly.
                                        synchronized(pendingPositions) {
                                            delegateReady = true;
                                        }
                                        // Going through the setters pushes the stored values into
                                        // the new delegate; values never set are skipped.
                                        if(browserType != null) {
                                            setBrowserType(browserType);
                                        }
                                        if(downAPPConfirmPolicy != null) {
                                            setDownAPPConfirmPolicy(downAPPConfirmPolicy);
                                        }
                                        // Queued counts are replayed in the order they arrived,
                                        // and each reaches the delegate directly because
                                        // delegateReady is now true. For example, loadAD(3) and
                                        // then loadAD(5) before readiness become
                                        // delegate.loadAd(3) followed by delegate.loadAd(5).
                                        for(Integer pos : pendingPositions) {
                                            loadAD(pos);
                                        }
                                    }
                                } catch(Throwable e) {
                                    GDTLogger.e(
                                            u799.֏("IhAMARUNHAREGBAABggAWRwFQ0xHJg4QDA8QJk9cDgkuIEU6GhlP", "ghodeyuk*8"),
                                            e);
                                } finally {
                                    // Makes the flag true even when poFactory is null or creation
                                    // throws, so later loadAD calls fall through to the
                                    // null-delegate branch and log instead of queuing.
                                    delegateReady = true;
                                }
                            }
                        });
                    } catch(Throwable e) {
                        // Reached when getting the POFactory throws; the main-thread task is never
                        // posted, so the delegate stays null and delegateReady stays false.
                        GDTLogger.e(
                                u799.֏("IhAMARUNHAREGBAABggAWRwFQ0xHJg4QDA8QJk9cDgkuIEUJGR5NUQk=", "ghodeyuk*8"),
                                e);
                    }
                } else {
                    GDTLogger.e(u799.֏("IQkGCEUNGktDVg4cTyUhNBQFS18CGg==", "ghodeyuk*8"));
                }
            };
        });

    }

    /**
     * 加载广告，初始化完成前的请求会先缓存，完成后再发出
     */
    public void loadAD(int count) {
        // Both constructor checks must have passed; otherwise the request is logged and dropped
        // rather than queued.
        if(paramsValid == false || contextValid == false) {
            GDTLogger
                    .e(u799.֏("JixPDQsQAUt6WRUJHEQqK1UoRVYTDRcQRRwHGUVKS0gLAREYHAdZGA4GTwgKHgZLWkoIDBoHAB1VHEJRCw1PDQsQAUtkWRMBGQEoHBECS3kj",
                            "ghodeyuk*8"));
            return;
        }
        // The readiness check and the enqueue share the lock with the constructor's flag update,
        // so a request cannot slip between them and be lost.
        synchronized(pendingPositions) {
            if(!delegateReady) {
                this.pendingPositions.add(count);
                return;
            }
        }
        // Only reached once delegateReady is true; a null delegate here means creation failed or
        // the factory was null.
        if(delegate != null) {
            delegate.loadAd(count);
        } else {
            GDTLogger.e(u799.֏("KQkbDRMcOA5OUQYpK0QsFxwfCl0VGgAWSVkmDk8YKgcdAUU1GgxZ", "ghodeyuk*8"));
        }
    }

    /**
     * 设置广告点击时浏览器的打开方式，可以为空
     */
    public void setBrowserType(BrowserType type) {
        // Stored first so that a value set before the delegate exists is applied when the delegate
        // is created.
        browserType = type;
        // A null type is stored but not sent, so it does not clear a type already applied to the
        // delegate.
        if(delegate != null && type != null) {
            delegate.setBrowserType(type.value());
        }
    }

    /**
     * 设置下载类广告的二次确认策略，可以为空
     */
    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
        // Same pattern as setBrowserType: stored for the later replay, and sent now only when the
        // delegate exists and the policy is not null.
        downAPPConfirmPolicy = policy;
        if(delegate != null && policy != null) {
            delegate.setDownAPPConfirmPolicy(policy);
        }
    }

    /**
     * Given to the delegate at creation and reaches the outer instance's listener through nvad.
     */
    class ADListenerAdapter implements ADListener {
        private NativeMediaAD nvad = NativeMediaAD.this;

        private ADListenerAdapter() {}

        @Override
        public void onADEvent(ADEvent event) {
            // With no listener, every event is logged and dropped.
            if(nvad.listener == null) {
                GDTLogger.i(u799.֏("KQdPIAAPNC9mURQcCgoAC1UpQ1YDDQs=",
                        "ghodeyuk*8"));
                return;
            }
            // Types 1 to 7 map to no-ad, loaded list, status change, error, video loaded, exposure
            // and click; any other type is ignored. Each case checks the parameter count and
            // types, and on a mismatch it logs the event without calling back.
            switch(event.getType()) {
                case 1:
                    if(event.getParas().length == 1 && event.getParas()[0] instanceof Integer) {
                        int error = (Integer) event.getParas()[0];
                        // The raw integer code is turned into an AdError by SdkHelper.toAdError
                        // before it reaches the listener.
                        nvad.listener.onNoAD(SdkHelper.toAdError(error));
                    } else {
                        GDTLogger.e(new StringBuilder(
                                u799.֏("JgwqEgAXAUV6WRUJHEQACwcEWBgBBx1EKxgBAlxdKg0LDQQ4MUM=",
                                        "ghodeyuk*8"))
                                                .append(event).append(
                                                        u799.֏("Tg==",
                                                                "ghodeyuk*8"))
                                                .toString());
                    }
                    break;
                case 2:
                    // Only the List type is checked, not its elements, so the cast to a list of
                    // NativeMediaADData is unchecked.
                    if(event.getParas().length == 1 && event.getParas()[0] instanceof List) {
                        nvad.listener.onADLoaded((List<NativeMediaADData>) event.getParas()[0]);
                    } else {
                        GDTLogger.e(new StringBuilder(
                                u799.֏("JiwqEgAXAUV6WRUJHEQACwcEWBgBBx1EKxgBAlxdKg0LDQQ4MUM=",
                                        "ghodeyuk*8"))
                                                .append(event).append(
                                                        u799.֏("Tg==",
                                                                "ghodeyuk*8"))
                                                .toString());
                    }
                    break;
                case 3:
                    if(event.getParas().length == 1 && event.getParas()[0] instanceof NativeMediaADData) {
                        nvad.listener.onADStatusChanged((NativeMediaADData) event.getParas()[0]);
                    } else {
                        GDTLogger.e(new StringBuilder(
                                u799.֏("JiwqEgAXAUV6WRUJHEQACwcEWBgBBx1EKxgBAlxdKg0LDQQ4MUM=",
                                        "ghodeyuk*8"))
                                                .append(event).append(
                                                        u799.֏("Tg==", "ghodeyuk*8"))
                                                .toString());
                    }
                    break;
                case 4:
                    // Needs exactly two parameters: the ad object first and an Integer code
                    // second. The code becomes an AdError through SdkHelper.toAdError, as in case
                    // 1.
                    if(event.getParas().length == 2 && event.getParas()[0] instanceof NativeADDataRef
                            && event.getParas()[1] instanceof Integer) {
                        NativeMediaADData ad = (NativeMediaADData) event.getParas()[0];
                        int code = (Integer) event.getParas()[1];
                        nvad.listener.onADError(ad, SdkHelper.toAdError(code));
                    } else {
                        GDTLogger.e(new StringBuilder(
                                u799.֏("JiwqEgAXAUV6WRUJHEQACwcEWBgBBx1EKxgBAlxdKg0LDQQ4MUM=",
                                        "ghodeyuk*8"))
                                                .append(event).append(
                                                        u799.֏("Tg==", "ghodeyuk*8"))
                                                .toString());
                    }
                    break;
                case 5:
                    if(event.getParas().length == 1 && event.getParas()[0] instanceof NativeMediaADData) {
                        nvad.listener.onADVideoLoaded((NativeMediaADData) event.getParas()[0]);
                    } else {
                        GDTLogger.e(new StringBuilder(
                                u799.֏("JiwqEgAXAUV6WRUJHEQACwcEWBgBBx1EKxgBAlxdKg0LDQQ4MUM=",
                                        "ghodeyuk*8"))
                                                .append(event).append(
                                                        u799.֏("Tg==", "ghodeyuk*8"))
                                                .toString());
                    }
                    break;
                case 6:
                    if(event.getParas().length == 1 && event.getParas()[0] instanceof NativeMediaADData) {
                        nvad.listener.onADExposure((NativeMediaADData) event.getParas()[0]);
                    } else {
                        GDTLogger.e(new StringBuilder(
                                u799.֏("JiwqEgAXAUV6WRUJHEQACwcEWBgBBx1EKxgBAlxdKg0LDQQ4MUM=",
                                        "ghodeyuk*8"))
                                                .append(event).append(
                                                        u799.֏("Tg==", "ghodeyuk*8"))
                                                .toString());
                    }
                    break;
                case 7:
                    if(event.getParas().length == 1 && event.getParas()[0] instanceof NativeMediaADData) {
                        nvad.listener.onADClicked((NativeMediaADData) event.getParas()[0]);
                    } else {
                        GDTLogger.e(new StringBuilder(
                                u799.֏("JiwqEgAXAUV6WRUJHEQACwcEWBgBBx1EKxgBAlxdKg0LDQQ4MUM=",
                                        "ghodeyuk*8"))
                                                .append(event).append(
                                                        u799.֏("Tg==", "ghodeyuk*8"))
                                                .toString());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 原生媒体广告的事件监听器
     *
     */
    public interface NativeMediaADListener {
        /**
         * 广告加载失败
         *
         * @param error 错误信息
         **/
        void onNoAD(AdError error);

        /**
         * 广告数据加载成功回调
         *
         * @param adList 返回广告数据的集合
         **/
        void onADLoaded(List<NativeMediaADData> adList);

        /**
         * 广告状态变化
         *
         * @param ad 广告数据
         **/
        void onADStatusChanged(NativeMediaADData ad);

        /**
         * 广告click回调
         *
         * @param ad 广告数据
         **/
        void onADClicked(NativeMediaADData ad);

        /**
         * 广告错误回调
         *
         * @param ad    广告数据
         * @param error 广告错误
         */
        void onADError(NativeMediaADData ad, AdError error);

        /**
         * 视频加载成功
         *
         * @param ad 广告数据
         */
        void onADVideoLoaded(NativeMediaADData ad);

        /**
         * 广告曝光回调
         *
         * @param ad 广告数据
         **/
        void onADExposure(NativeMediaADData ad);
    }

}
