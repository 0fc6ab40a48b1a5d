/*
 * Splash ad slot built on ProductionManager. The constructor fills a SplashRequestInfo with the
 * canvas size, the place id and the action types the app can handle. request records a timing
 * stamp in com.baidu.mobads.a.a, resets and sends the request, and sendRequest adds the static
 * values D and E to the instance attributes before the listener performs it. For rich media,
 * fetchResource downloads a file to local storage, or reuses a cached file whose size matches, and
 * f passes its path on to response handling. onContainerReady reports the timings and then starts
 * the ad, unless onTimeout has already set z.
 */
package com.baidu.mobads.production.g;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.baidu.mobads.event.AdStateEvent;
import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdRequestInfo;
import com.baidu.mobads.interfaces.IXAdResponseInfo;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.openad.download.FixedPathDownloader;
import com.baidu.mobads.openad.http.RequestConfig;
import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;
import com.baidu.mobads.production.AdListener;
import com.baidu.mobads.production.ProductionManager;
import com.baidu.mobads.stats.StatReporter;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.baidu.mobads.utils.g;
import com.baidu.mobads.utils.m;
import com.baidu.mobads.vo.AdInstanceInfo;
import com.baidu.mobads.vo.AdRequestInfo;
import com.baidu.mobads.vo.XAdInstanceInfo;
import com.ims.snow.StringDecoder;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开屏广告类。
 */
public class SplashAdSlot extends ProductionManager
{
	/**
	 * Request info passed to requestAd; its instance info also goes into every stat report this
	 * slot makes.
	 */
	private SplashRequestInfo x;
	/**
	 * z is set by onTimeout; after that, onContainerReady still reports but neither starts the ad
	 * nor dispatches events.
	 */
	private boolean z = false;
    public SplashAdSlot(Context context, RelativeLayout adContainer, String apid, boolean useDefaultFeedClickHandler,
			int canvasWidth, int canvasHeight)
	{
        super(context);
		this.setId(apid);
		this.setActivity(context);
		this.setAdSlotBase(adContainer);

        // The slot type has to be set before SplashRequestInfo is built, because its constructor
        // receives o.
        this.o = IXAdConstants4PDK.SlotType.SLOT_TYPE_SPLASH;
		this.y = context;
		// 发送请求所需参数
		this.x = new SplashRequestInfo(this.getApplicationContext(), this.o);
		this.x.setDefaultClickHandler(useDefaultFeedClickHandler);

		g adConstants = XAdSDKFoundationFacade
				.getInstance().getAdConstants();
		String supportedActionType;
		// With the default click handler the request lists several action types, joined by the
		// common utils, and the download type is added only when m.b(context) returns true;
		// otherwise only the none type is sent.
		if (useDefaultFeedClickHandler)
		{
			List<String> supportedActionTypeList = new ArrayList<String>();
			supportedActionTypeList
					.add(adConstants.getSupportedActionType4RequestingNone());
			supportedActionTypeList
					.add(adConstants.getSupportedActionType4RequestingLandingPage());
			supportedActionTypeList.add(adConstants.a());
			XAdSDKFoundationFacade.getInstance().getPackageUtils();
			if (m.b(context))
			{
				supportedActionTypeList.add(adConstants
						.getSupportedActionType4RequestingDownload());
			}
			supportedActionType = XAdSDKFoundationFacade.getInstance()
					.getCommonUtils().a(supportedActionTypeList);
		}
		else
		{
			supportedActionType = adConstants
					.getSupportedActionType4RequestingNone();
		}
		this.x.setSupportedActionType(supportedActionType);
		this.x.setCanvasWidth(canvasWidth);
		this.x.setCanvasHeight(canvasHeight);

		this.x.setAdPlaceId(apid);
		this.initPlacement(apid);
	}
    
    
    /**
     * C is the extra flag from the second constructor; onContainerReady writes it into x's
     * attributes, and it stays 0 when the first constructor is used.
     */
    private int C;
    public SplashAdSlot(Context context, RelativeLayout adContainer, String apid, boolean useDefaultFeedClickHandler,
                    int canvasWidth, int canvasHeight, int flag)
    {
    	this(context, adContainer, apid, useDefaultFeedClickHandler, canvasWidth, canvasHeight);
        this.C = flag;
    }
    
	@Override
	public boolean fetchesResource()
	{
		return true;
	}

	@Override
	public IXAdRequestInfo getAdRequestInfo()
	{
		return this.q();
	}

	protected final IXAdLogger w = XAdSDKFoundationFacade
			.getInstance().getAdLogger();

	@Override
	public void initTimeout() {
		// Splash allows 4200 ms, about half of the interstitial's 8000 ms.
		this.timeout = 4200;
	}

	/**
	 * y is the constructor's context; the storage path, the downloader, the stat reports and the
	 * main-looper handlers all use it.
	 */
	Context y;

	private void a(Handler android_os_handler) {
		// Queues DelayedEventTask to run 5000 ms later on the given handler.
		android_os_handler.postDelayed(
				new DelayedEventTask(this), 5000);
	}

	private Observer F = new ResourceDownloadObserver(this);

	/**
	 * 本地文件不存在或其大小与远程Content-Length不一致时需要下载
	 */
	private boolean a(File f, URL url) {
		boolean shouldDownload = true;
		if (f.exists()) {
			try {
				// Only the Content-Length header is read, and the connection is dropped before its
				// value is parsed.
				HttpURLConnection uc = (HttpURLConnection) url.openConnection();
				uc.setRequestMethod(StringDecoder.decode(""));
				String contentLength = uc
						.getHeaderField(StringDecoder.decode(""));
				uc.disconnect();
				// A missing header makes parseInt throw, and the catch leaves shouldDownload true.
				// For example, a 2048-byte file with a header of 2048 is reused, while a header of
				// 0 or 2047 triggers a download.
				int length = Integer.parseInt(contentLength);
				if (length > 0 && f.length() == length) {
					shouldDownload = false;
					uc.disconnect();
					return shouldDownload;
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return shouldDownload;
	}

	/**
	 * D and E are static, so all splash slots share them; the b overloads set them and sendRequest
	 * sends them with each request.
	 */
	static private boolean D = false;
	static private int E = 0;
	/**
	 * A is the storage directory and B the file name; A + B is the cache path that
	 * ResourceDownloadObserver also uses.
	 */
	String A;
	String B;

	/**
	 * Stores the local path on instance info d and continues response handling. For rich media it
	 * stops with an error log if no local creative URL is set yet.
	 */
	final void f(String location) {
		((XAdInstanceInfo) d).setSplash3DLocalUrl(location);
		if (isRichMedia()
				&& TextUtils.isEmpty(((XAdInstanceInfo) d)
						.getLocalCreativeURL())) {
			w.e(StringDecoder.decode(""));
			return;
		}

		handleResponse(StringDecoder.decode(""));
	}

	@Override
	public void request()
	{
		// Stamp m marks the start of the request; onContainerReady reports it together with the
		// other stamps.
		com.baidu.mobads.a.a.m = System.currentTimeMillis();
		this.reset();
		this.requestAd(x);

		// 提前创建一个WebView
		try
		{
			// Any failure while making or loading this WebView is only printed, so it never stops
			// the request that was just sent.
			new WebView(this.getActivity()).loadDataWithBaseURL(null,
					"", StringDecoder.decode(""), StringDecoder.decode(""), null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void doLoad()
	{
		// Stamp q marks the start of loading; without a container h_3, only an error is logged and
		// nothing loads.
		com.baidu.mobads.a.a.q = System.currentTimeMillis();
		if (h_3 != null)
		{
			h_3.load();
		}
		else
		{
			w.e(StringDecoder.decode(""));
		}
	}

	public AdRequestInfo q()
	{
		return this.x;
	}

	@Override
	public void fetchResource()
	{
		// Ads that are not rich media fetch nothing here.
		if (!isRichMedia())
			return;
		A = XAdSDKFoundationFacade
				.getInstance().getIoUtils().getStoreagePath(y);
		B = XAdSDKFoundationFacade.getInstance()
				.getCommonUtils().md5(StringDecoder.decode(""));
		// B is derived from a fixed input, so repeated requests look for the same file under A.
		File cache = new File(A + B);
		try {
			URL url = new URL(StringDecoder.decode(""));

			// When a download is needed, the old local URL is cleared first and observer F calls f
			// later; a cached file goes to f at once.
			if (a(cache, url)) {
				((XAdInstanceInfo) d).setSplash3DLocalUrl(null);
				IOAdDownloader downloader = new FixedPathDownloader(this.y,
						url, A, B, false);
				downloader.addObserver(F);
				downloader.start();
			} else {
				f(A + B);
			}
		} catch (MalformedURLException e) {
			// A malformed URL is only printed, so neither f nor fail runs for this resource.
			e.printStackTrace();
		}
	}

	/**
	 * Sets D, which r() returns.
	 */
	public static void b(boolean flag) {
		D = flag;
	}

	public static boolean r() {
		return D;
	}

	/**
	 * Sets E.
	 */
	public static void b(int cnt) {
		E = cnt;
	}

	@Override
	public void sendRequest(RequestConfig config, AdListener listener,
			int timeout)
	{
		// Uses the inherited requestInfo rather than x. D and E are merged into its attributes,
		// which are created if absent, and then the listener sends the request with the given
		// timeout.
		AdInstanceInfo adInstanceInfo = (AdInstanceInfo) requestInfo
				.getAdInstanceInfo();

		JSONObject json = adInstanceInfo.getAttribute();
		if (json == null)
		{
			json = new JSONObject();
		}

		try {
			json.put(StringDecoder.decode(""),
					D);
			json.put(StringDecoder.decode(""), E);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		adInstanceInfo.setAttribute(json);

		listener.request(config, timeout);
	}

	@Override
	public void onContainerReady(IXAdContainer container, HashMap<String, Object> installedMeta)
	{
		// Stamp r marks the container as loaded. All seven stamps and z go into one stat report,
		// with C added to x's attributes; an exception here is only logged, so the code below
		// still runs.
		com.baidu.mobads.a.a.r = System.currentTimeMillis();
		try
		{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put(StringDecoder.decode(""),
					String.valueOf(com.baidu.mobads.a.a.l));
			params.put(StringDecoder.decode(""),
					String.valueOf(com.baidu.mobads.a.a.m));
			params.put(StringDecoder.decode(""),
					String.valueOf(com.baidu.mobads.a.a.n));
			params.put(StringDecoder.decode(""),
					String.valueOf(com.baidu.mobads.a.a.o));
			params.put(StringDecoder.decode(""),
					String.valueOf(com.baidu.mobads.a.a.p));
			params.put(StringDecoder.decode(""),
					String.valueOf(com.baidu.mobads.a.a.q));
			params.put(StringDecoder.decode(""),
					String.valueOf(com.baidu.mobads.a.a.r));
			params.put(StringDecoder.decode(""),
					String.valueOf(z));

			IXAdInstanceInfo instanceInfo = null;
			IXAdResponseInfo rsp = this.getAdResponseInfo();
			if (rsp != null) {
				instanceInfo = rsp.getPrimaryAdInstanceInfo();
			}
			
			JSONObject json = this.x.getAdInstanceInfo().getAttribute();
			if (json == null)
			{
				json = new JSONObject();
			}
			try {
				json.put(StringDecoder.decode(""), this.C);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			((AdInstanceInfo) this.x.getAdInstanceInfo()).setAttribute(json);
				
			StatReporter.getInstance().report(
					this.y, StringDecoder.decode(""),
					instanceInfo, this.x.getAdInstanceInfo(), params);
		} catch (Exception e) {
			this.w.e(e);
		}

		// A container that is ready after a timeout is reported but never started.
		if (z) {
			return;
		}

		this.start();

		// Handler on the main looper of y, used to post DelayedEventTask.
		Handler android_os_handler = new Handler(this.y
				.getMainLooper());
		dispatchEvent(new AdStateEvent(
				StringDecoder.decode("")));
		try {
			// Without metadata, or for a creative other than VIDEO or RM, the delayed event fires
			// 5000 ms later; video and rich media creatives get an extra stat report instead.
			if (installedMeta == null) {
				a(android_os_handler);
				return;
			}
			IXAdInstanceInfo instanceinfo = (IXAdInstanceInfo) installedMeta
					.get(StringDecoder.decode(""));
			IXAdInstanceInfo.CreativeType type = instanceinfo.getCreativeType();
			if (type != IXAdInstanceInfo.CreativeType.VIDEO
					&& type != IXAdInstanceInfo.CreativeType.RM) {
				a(android_os_handler);
				return;

			}

			StatReporter.getInstance().report(
					y,
					StringDecoder.decode(""),
					instanceinfo, this.x.getAdInstanceInfo(),
					StringDecoder.decode(""));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onContainerStarted(IXAdContainer container,
			HashMap<String, Object> installedMeta) {
		// Only VIDEO and RM creatives produce a report when the container starts.
		if (installedMeta == null) {
			return;
		}

		IXAdInstanceInfo instanceinfo = (IXAdInstanceInfo) installedMeta
				.get(StringDecoder.decode(""));
		IXAdInstanceInfo.CreativeType type = instanceinfo.getCreativeType();
		if (type != IXAdInstanceInfo.CreativeType.VIDEO
				&& type != IXAdInstanceInfo.CreativeType.RM) {
			return;
		}

		StatReporter.getInstance().report(y,
				StringDecoder.decode(""),
				instanceinfo, this.x.getAdInstanceInfo(),
				StringDecoder.decode(""));
	}

	@Override
	public void onContainerStopped(IXAdContainer container,
			HashMap<String, Object> eventSourceIds) {
		// After the base handling, a non-empty URL from the event map is reported; a cast or
		// report failure is only printed.
		super.onContainerStopped(container, eventSourceIds);
		if (eventSourceIds != null) {
			try {
				String url = (String) eventSourceIds
						.get(StringDecoder.decode(""));
				if (!TextUtils.isEmpty(url)) {
					StatReporter.getInstance().report(
							y, StringDecoder.decode(""),
							null, this.x.getAdInstanceInfo(),
							StringDecoder.decode(""), url);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean keepsCreative(IXAdInstanceInfo ad)
	{
		// The creative is kept for any picture ad, and for any ad when the slot is rich media,
		// since isRichMedia takes no argument.
		return this.isPicture(ad) || this.isRichMedia();
	}

	@Override
	public String getCreativeUrl(IXAdInstanceInfo info)
	{
		// Pictures use the main picture URL; every other type uses the base class's choice.
		if (isPicture(info))
		{
			return info.getMainPictureUrl();
		}
		else
		{
			return super.getCreativeUrl(info);
		}
	}

	@Override
	public void onCreativeChecked(boolean analyzeResult, IXAdInstanceInfo ad)
	{
        // Only video and rich media creatives are checked, as checksCreative shows, so only they
        // are reported here; a failed check fails the slot.
        if (!isVideoOrRichMedia(ad))
        {
        	return;
        }
		StatReporter.getInstance().report(this.y, StringDecoder.decode(""),
                ad, this.x.getAdInstanceInfo(), StringDecoder.decode("") + analyzeResult);
		if (!analyzeResult)
		{
			this.fail(StringDecoder.decode(""));
		}
	}

	@Override
	public boolean checksCreative(IXAdInstanceInfo ad)
	{
		return isVideoOrRichMedia(ad);
	}

	@Override
	public void onTimeout()
	{
		// z is set before reporting, so a container that becomes ready later is not started.
		this.z = true;
		try
		{
			IXAdResponseInfo responseInfo = this.getAdResponseInfo();
			IXAdInstanceInfo instanceInfo = null;
			if (responseInfo != null)
			{
				instanceInfo = responseInfo.getPrimaryAdInstanceInfo();
			}
			// The response may not have arrived by the timeout; the report then carries a null
			// instance.
			StatReporter.getInstance().report(this.y, StringDecoder.decode(""),
					instanceInfo, this.x.getAdInstanceInfo(), (HashMap<String,String>)null);
		}
		catch (Exception e)
		{
			w.e(e);
		}
	}

	@Override
	public void onResponseInfo(IXAdResponseInfo ad)
	{
	}
}
