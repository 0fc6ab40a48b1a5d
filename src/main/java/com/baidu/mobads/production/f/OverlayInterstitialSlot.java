/*
 * Interstitial slot that lays the ad view over an Activity's whole window. The constructor builds
 * an OverlayInterstitialInfo and writes a value into its instance attributes. sendRequest makes no
 * network call; it answers the listener with a URL built from the info's target and the HTML
 * creative type. onContainerReady sets A to mark the ad ready. showAd then clears A, sets B while
 * the ad is shown, and adds e, wrapped in a new layout D, to the decor view. When the container
 * stops, s() posts OverlayRemoveTask to the UI thread and B is cleared, so each ready callback
 * allows one show.
 */
package com.baidu.mobads.production.f;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdSize;
import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdRequestInfo;
import com.baidu.mobads.interfaces.IXAdResponseInfo;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.openad.http.RequestConfig;
import com.baidu.mobads.production.AdListener;
import com.baidu.mobads.production.ProductionManager;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.baidu.mobads.vo.AdInstanceInfo;
import com.baidu.mobads.vo.AdRequestInfo;
import com.ims.snow.StringDecoder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插屏广告。
 * 
 * <p>
 * 展示时传进去的Activity，其window的decor view就是广告内容的显示View之父。
 * </p>
 */
public class OverlayInterstitialSlot extends ProductionManager implements Interstitial {

	public final String w = StringDecoder.decode("");
	private Activity C;
	private OverlayInterstitialInfo y;
	private Boolean E;
	private AdSize z;

	/**
	 * A is set by onContainerReady and cleared by showAd; showAd adds the overlay only while A is
	 * true.
	 */
	private boolean A = false;

	protected final IXAdLogger x = XAdSDKFoundationFacade.getInstance()
			.getAdLogger();


	@Override
	public void loadAd(int width, int height) {

	}

	/**
	 * B is true from a successful showAd until the container stops or the overlay is removed;
	 * while it is true, a second showAd only logs.
	 */
	boolean B = false;

	public OverlayInterstitialSlot(Context context, RelativeLayout view, Boolean flag,
			String apId) {
		super(context);

		this.setId(apId);
		this.setActivity(context);
		this.setAdSlotBase(view);

		// The slot type has to be set before the info is built, because the info constructor
		// receives o.
		o = IXAdConstants4PDK.SlotType.SLOT_TYPE_INTERSTITIAL;

		this.E = flag;
		z = AdSize.InterstitialGame;
		// 发送请求所需参数
		XAdSDKFoundationFacade.getInstance().getAdConstants();
		// The flag is passed through, so the info chooses its request URL and target from it.
		this.y = new OverlayInterstitialInfo(
				getApplicationContext(), getActivity(), o, flag);
		this.y.setAdPlaceId(apId);
		this.y.setApt(AdSize.InterstitialGame.getValue());

		// 获取instanceinfo
		AdInstanceInfo adInstanceInfo = (AdInstanceInfo) this.y
				.getAdInstanceInfo();
		// 获取json属性
		JSONObject json = adInstanceInfo.getAttribute();
		// The instance may have no attributes yet; a new object is then filled and written back
		// below.
		if (json == null) {
			json = new JSONObject();
		}
		// 设置属性
		try {
			json.put(StringDecoder.decode(""), StringDecoder.decode(""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 回写
		adInstanceInfo.setAttribute(json);

		this.initPlacement(apId);

	}

	ViewGroup b(Context activity) {
		return (ViewGroup) ((Activity) activity).getWindow().getDecorView();
	}

	RelativeLayout D;

	/**
	 * 显示插屏广告
	 * 
	 * @param activity
	 *            承载广告的Activity。
	 */
	@Override
	public void showAd(Activity activity) {
		// If the ad is not ready, or is already showing, showAd only logs a warning and adds
		// nothing.
		if (A && !B) {
			B = true;
			A = false;
			this.C = activity;

			start();

			// 将广告View覆盖在Activity的decor view之上
			Rect rect = new Rect();
			activity.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(rect);
			e.setBackgroundColor(0x00000000);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// The top margin equals the top of the visible display frame, so a frame top of 72 px
			// moves e down by 72 px.
			layoutParams.topMargin = rect.top;
			ViewGroup dv = b(activity);

			// e is wrapped in D so that removal can take D off the decor view as a single view.
			D = new RelativeLayout(activity);
			D.addView(e, layoutParams);
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			dv.addView(D, lp2);

			// Focus moves to the ad view so that key input goes to it rather than to the
			// Activity's content.
			e.setFocusableInTouchMode(true);
			e.setFocusable(true);
			e.requestFocus();

		} else if (B) {
			x.w(StringDecoder.decode(""));
		} else if (!A) {
			x.w(StringDecoder.decode(""));
		}
	}

	@Override
	public void showAd(Activity activity, RelativeLayout v) {
	}

	@Override
	public void sendRequest(RequestConfig config,
			AdListener listener, int timeout) {
		String remoteUrl = StringDecoder.decode("")
				+ this.y.getTarget() + StringDecoder.decode("")
				+ IXAdInstanceInfo.CreativeType.HTML.getValue()
				+ StringDecoder.decode("");
		// The listener is answered synchronously with the composed URL instead of a network
		// request.
		listener.onResponse(config, remoteUrl);
	}

	@Override
	public void onContainerReady(IXAdContainer container, HashMap<String, Object> prod) {
		this.A = true;
		if (prod != null) {
			Object type = prod.get(StringDecoder.decode(""));
			if (type != null) {
				if (((String) type).equals(StringDecoder.decode(""))) {
				}
			}
		}
	}

	@Override
	public void onResponseInfo(IXAdResponseInfo adResponseInfo) {
	}

	@Override
	public void onContainerStarted(IXAdContainer adContainer,
			HashMap<String, Object> parameters) {

	}

	@Override
	public void onContainerStopped(IXAdContainer adContainer,
			HashMap<String, Object> parameters) {
		// s() only posts the removal to the UI thread; B is cleared here at once and is cleared
		// again when the task runs.
		s();
		B = false;
	}

	@Override
	public void doLoad() {

	}

	@Override
	public void start() {
		super.start();
	}

	@Override
	public IXAdRequestInfo getAdRequestInfo() {
		return this.r();
	}

	/* 插屏广告的timeout设为8秒 */
	@Override
	public void initTimeout() {
		timeout = 8000;
	}

	@Override
	public void loadAd() {
		load();
	}

	public AdRequestInfo r() {
		return this.y;
	}

	/**
	 * 请求广告
	 */
	@Override
	public void request() {
		super.requestAd(y);
	}

	/**
	 * 关闭广告渲染view
	 */
	public void s() {
		// C is set only by showAd; before any show there is neither a UI thread to post to nor an
		// overlay to remove.
		if (C == null) {
			return;
		}
		C.runOnUiThread(new OverlayRemoveTask(this));
	}

	/**
	 * 判断广告是否已准备好
	 */
	@Override
	public boolean isAdReady() {
		return this.A;
	}
}
