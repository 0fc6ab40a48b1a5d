package com.baidu.mobads.production;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.download.RemoteContainerLoader;
import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdContainerContext;
import com.baidu.mobads.interfaces.IXAdContainerFactory;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdProdInfo;
import com.baidu.mobads.interfaces.IXAdRequestInfo;
import com.baidu.mobads.interfaces.IXAdResponseInfo;
import com.baidu.mobads.interfaces.IXNonLinearAdSlot;
import com.baidu.mobads.interfaces.error.XAdErrorCode;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.openad.event.ErrorEvent;
import com.baidu.mobads.openad.event.EventDispatcher;
import com.baidu.mobads.openad.http.RequestConfig;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.baidu.mobads.vo.AdRequestInfo;
import com.baidu.mobads.vo.AdResponseInfo;

import org.json.JSONException;

import java.util.HashMap;

/**
 * The base of the ad slots; a slot overrides the steps it does its own way.
 *
 * <p>A request: request() -> requestAd, which starts the timeout and, while the remote ad container
 * is not loaded, loads it (startAsync) -> performRequest -> prepareRequest -> sendRequest ->
 * AdListener.request asks the ad server -> AdListener.onResponse parses the answer ->
 * fetchResource when the ad has a resource to fetch first, else handleResponse: the response hook
 * onResponseInfo, the ad's creative check, the container made by the container factory and its
 * load step doLoad. The container then reports to this slot (its IXAdContainerContext): loaded ->
 * onContainerReady, started -> onContainerStarted, stopped -> onContainerStopped. A failure
 * dispatches an ErrorEvent of type EVENT_ERROR and ends the request.</p>
 */
public abstract class ProductionManager extends EventDispatcher implements IXNonLinearAdSlot,
        IXAdContainerContext {
    public static final String EVENT_ERROR = "error";

    // the loader of the remote ad container that the slots share
    protected static RemoteContainerLoader containerLoader;

    /**
     * Null when no slot has been made yet or the loader has no factory; requestAd then loads the
     * container first.
     */
    public static IXAdContainerFactory getContainerFactory() {
        return containerLoader == null ? null : containerLoader.getContainerFactory();
    }

    protected final Context context;
    protected final IXAdLogger adLogger = XAdSDKFoundationFacade.getInstance().getAdLogger();
    protected IXAdConstants4PDK.SlotType slotType;
    protected IXAdConstants4PDK.SlotType o;
    /**
     * In milliseconds, as postDelayed takes it. Subclasses set their own value in initTimeout,
     * which runs on every requestAd.
     */
    protected int timeout = 10000;
    public IXAdContainer adContainer;
    protected IXAdContainer h_3;
    public RelativeLayout containerLayout;
    public RelativeLayout e;
    protected AdRequestInfo requestInfo;
    /** the primary ad of the response */
    protected IXAdInstanceInfo d;
    /** the ad place id, named in the slot's log */
    private String id;
    private Activity activity;
    private IXAdResponseInfo adResponseInfo;
    /** whether the response being handled has failed */
    private boolean failed;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single instance, so removeCallbacks cancels exactly the pending timeout.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            onTimeout();
        }
    };

    /**
     * The shared loader is made only once and gets the application context, because it is static
     * and outlives this slot.
     */
    public ProductionManager(Context context) {
        this.context = context;
        com.baidu.mobads.a.a.l = System.currentTimeMillis();
        if (containerLoader == null) {
            containerLoader = new RemoteContainerLoader(context.getApplicationContext());
        }
    }

    /**
     * Each slot starts its request here, usually through requestAd with its own request info.
     */
    public abstract void request();

    @Override
    public abstract IXAdRequestInfo getAdRequestInfo();

    public void setId(String id) {
        this.id = id;
    }

    public void initPlacement(String placeId) {
        setId(placeId);
    }

    /**
     * A context that is not an Activity leaves the activity unchanged, possibly null.
     */
    public void setActivity(Context context) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Context getApplicationContext() {
        return context.getApplicationContext();
    }

    /**
     * Both fields point at the same layout.
     */
    public void setAdSlotBase(RelativeLayout layout) {
        this.containerLayout = layout;
        this.e = layout;
    }

    @Override
    public RelativeLayout getAdContainerLayout() {
        return containerLayout;
    }

    @Override
    public IXAdProdInfo getProdInfo() {
        // getAdRequestInfo must return an AdRequestInfo, or the cast throws ClassCastException.
        return ((AdRequestInfo) getAdRequestInfo()).getAdInstanceInfo();
    }

    @Override
    public IXAdResponseInfo getAdResponseInfo() {
        return adResponseInfo;
    }

    /**
     * d follows the response and is null when the response is null.
     */
    public void setAdResponseInfo(IXAdResponseInfo response) {
        this.adResponseInfo = response;
        this.d = response == null ? null : response.getPrimaryAdInstanceInfo();
    }

    /**
     * Forgets the previous request's container, its view taken out; a response received is kept.
     */
    public void reset() {
        // The timeout is cancelled first, so a request being reset cannot fail later with
        // REQUEST_TIMEOUT.
        mainHandler.removeCallbacks(timeoutTask);
        performStop();
        // performStop must run before these are cleared, because it finds the view through
        // adContainer.
        adContainer = h_3 = null;
    }

    /**
     * initTimeout runs before postDelayed, so a subclass's value applies, and any earlier timeout
     * is removed so only one is pending. For example, a splash request fails or reports a timeout
     * 4200 ms after this call unless something cancels it.
     */
    public void requestAd(AdRequestInfo info) {
        requestInfo = info;
        initTimeout();
        mainHandler.removeCallbacks(timeoutTask);
        mainHandler.postDelayed(timeoutTask, timeout);
        // Without a factory the request waits for the container to load; the timeout is already
        // running and covers that load too.
        if (getContainerFactory() != null) {
            performRequest(info);
        } else {
            startAsync();
        }
    }

    /**
     * Slots may run this off the main thread; BannerBackgroundTask calls loadRemoteContainer
     * directly.
     */
    public void startAsync() {
        loadRemoteContainer();
    }

    /**
     * Loads the remote ad container, then sends the pending request on the main thread.
     */
    public void loadRemoteContainer() {
        // Whatever thread reports the result, performRequest and fail run on the main thread.
        containerLoader.load(new RemoteContainerLoader.ResultCallback() {
            @Override
            public void onLoadResult(final boolean success) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A successful load is not enough: without a factory the request fails
                        // with LOAD_AD_FAILED and an empty detail.
                        if (success && getContainerFactory() != null) {
                            // Sends requestInfo as stored by the latest requestAd.
                            performRequest(requestInfo);
                        } else {
                            fail(XAdErrorCode.LOAD_AD_FAILED, "");
                        }
                    }
                });
            }
        });
    }

    public void performRequest(AdRequestInfo info) {
        requestInfo = info;
        prepareRequest();
        // A new AdListener for each request, so each keeps its own config.
        sendRequest(new RequestConfig(info.getTarget(), null), new AdListener(this), timeout);
    }

    /**
     * Notes when the request goes out.
     */
    public void prepareRequest() {
        com.baidu.mobads.a.a.n = System.currentTimeMillis();
    }

    /**
     * Slots override this to add data before sending, or to answer without the network.
     */
    public void sendRequest(RequestConfig config, AdListener listener, int timeout) {
        listener.request(config, timeout);
    }

    /**
     * Takes the ad server's answer: an answer that does not parse fails the request.
     */
    void receive(String response) {
        com.baidu.mobads.a.a.o = System.currentTimeMillis();
        try {
            // The response is set before any hook runs, so the hooks and getAdResponseInfo see it.
            setAdResponseInfo(new AdResponseInfo(response));
        } catch (JSONException ex) {
            // setAdResponseInfo was not reached, so the previous response and d stay as they were.
            fail(XAdErrorCode.REQUEST_PARAM_ERROR, ex.getMessage());
            return;
        }
        // Both must hold: a slot that fetches resources still goes straight on when the primary ad
        // is not rich media.
        if (fetchesResource() && isRichMedia()) {
            fetchResource();
        } else {
            // The empty message becomes the detail if handleResponse fails.
            handleResponse("");
        }
    }

    /**
     * Whether the slot fetches an ad's resource before its container is made.
     */
    public boolean fetchesResource() {
        return false;
    }

    /**
     * Whether the primary ad has a resource to fetch: a rich media ad.
     */
    public boolean isRichMedia() {
        // False while no response is set.
        return d != null && d.getCreativeType() == IXAdInstanceInfo.CreativeType.RM;
    }

    /**
     * Fetches the primary ad's resource, then goes on with handleResponse.
     */
    public void fetchResource() {
        // The base has nothing to fetch and goes straight on. An override that never calls
        // handleResponse leaves the request to end only by the timeout.
        handleResponse("");
    }

    /**
     * Goes on with the response set on this slot: checks it, makes the ad container and loads it.
     */
    public void handleResponse(String message) {
        // Reset for each response, so only a failure during this call stops it.
        failed = false;
        // With no primary ad the request fails with REQUEST_PARAM_ERROR, using the caller's
        // message as the detail.
        if (d == null) {
            fail(XAdErrorCode.REQUEST_PARAM_ERROR, message);
            return;
        }
        onResponseInfo(adResponseInfo);
        // the hooks may fail the request
        if (!failed && checksCreative(d)) {
            // The check passes when the slot keeps nothing, or when it keeps the creative and has
            // its URL. For example, a kept picture with an empty URL gives false.
            onCreativeChecked(!keepsCreative(d) || !TextUtils.isEmpty(getCreativeUrl(d)), d);
        }
        if (failed) {
            return;
        }
        IXAdContainerFactory factory = getContainerFactory();
        if (factory == null) {
            fail(XAdErrorCode.LOAD_AD_FAILED, message);
            return;
        }
        // Both container fields hold the same container, and the slot passes itself as the
        // container's context.
        adContainer = h_3 = factory.createXAdContainer(this);
        // the timeout covers the request; loading may wait for the publisher (an interstitial's loadAd)
        mainHandler.removeCallbacks(timeoutTask);
        com.baidu.mobads.a.a.p = System.currentTimeMillis();
        doLoad();
    }

    public void onResponseInfo(IXAdResponseInfo response) {
    }

    /**
     * Whether the slot checks an ad's creative before its container is made.
     */
    public boolean checksCreative(IXAdInstanceInfo ad) {
        return false;
    }

    /**
     * The result of an ad's creative check (the creative has a URL if it is to be kept).
     */
    public void onCreativeChecked(boolean analyzeResult, IXAdInstanceInfo ad) {
    }

    /**
     * Whether an ad is a picture: no HTML, a picture URL.
     */
    public boolean isPicture(IXAdInstanceInfo ad) {
        // Both conditions must hold: an ad with HTML is not a picture, even if it has a picture
        // URL.
        return TextUtils.isEmpty(ad.getHtmlSnippet()) && !TextUtils.isEmpty(ad.getMainPictureUrl());
    }

    /**
     * Whether an ad plays over time: a video or rich media ad.
     */
    public boolean isVideoOrRichMedia(IXAdInstanceInfo ad) {
        return ad.getCreativeType() == IXAdInstanceInfo.CreativeType.VIDEO
                || ad.getCreativeType() == IXAdInstanceInfo.CreativeType.RM;
    }

    /**
     * Whether an ad's creative has to be kept on the device.
     */
    public boolean keepsCreative(IXAdInstanceInfo ad) {
        return false;
    }

    /**
     * The URL of an ad's creative.
     */
    public String getCreativeUrl(IXAdInstanceInfo ad) {
        return null;
    }

    /**
     * The base loads at once; slots override this to load another way or later.
     */
    public void doLoad() {
        load();
    }

    public void load() {
        // Before a container exists this does nothing; start below behaves the same way.
        if (adContainer != null) {
            adContainer.load();
        }
    }

    public void start() {
        if (adContainer != null) {
            adContainer.start();
        }
    }

    /**
     * Sets the timeout of a request.
     */
    public void initTimeout() {
    }

    /**
     * The request timed out.
     */
    public void onTimeout() {
        // Subclasses may replace this; SplashAdSlot's override does not call fail.
        fail(XAdErrorCode.REQUEST_TIMEOUT, "");
    }

    public void fail(String message) {
        fail(XAdErrorCode.LOAD_AD_FAILED, message);
    }

    /**
     * Marks the response failed so handleResponse stops, and cancels the timeout so no second
     * error follows. Each call dispatches its own ErrorEvent.
     */
    public void fail(XAdErrorCode code, String detail) {
        failed = true;
        mainHandler.removeCallbacks(timeoutTask);
        String message = XAdSDKFoundationFacade.getInstance().getErrorCode().genCompleteErrorMessage(code, detail);
        adLogger.e(id, message);
        dispatchEvent(new ErrorEvent(EVENT_ERROR, message));
    }

    @Override
    public void onAdLoaded(IXAdContainer container, HashMap<String, Object> params) {
        mainHandler.removeCallbacks(timeoutTask);
        onContainerReady(container, params);
    }

    @Override
    public void onAdStarted(IXAdContainer container, HashMap<String, Object> params) {
        onContainerStarted(container, params);
    }

    @Override
    public void onAdStopped(IXAdContainer container, HashMap<String, Object> params) {
        onContainerStopped(container, params);
    }

    public void onContainerReady(IXAdContainer container, HashMap<String, Object> params) {
    }

    public void onContainerStarted(IXAdContainer container, HashMap<String, Object> params) {
    }

    public void onContainerStopped(IXAdContainer container, HashMap<String, Object> params) {
        // An override that skips super leaves the container's view in place.
        performStop();
    }

    /**
     * Takes the container's view out of the slot's layout, when it stops or is forgotten.
     */
    public void performStop() {
        // Only a view inside a ViewGroup is removed; a view with no parent is left alone.
        View view = adContainer == null ? null : adContainer.getAdView();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * The shared container loader is kept; only this slot's container and listeners go.
     */
    public void destroy() {
        reset();
        removeAllListeners();
    }
}
