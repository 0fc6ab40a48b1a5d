/*
 * Banner ad slot that configures a BannerRequest in its constructor. Instead of fetching over the
 * network, sendRequest builds the response string locally from the request target and the HTML
 * creative type. request passes the BannerRequest to requestAd, and performRequest stores the
 * given request info, prepares it and calls sendRequest. Container callbacks either start the slot
 * or stop it and dispatch a state event, and startAsync runs a BannerBackgroundTask on a new
 * thread.
 */
package com.baidu.mobads.production.banner;

import android.content.Context;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdSize;
import com.baidu.mobads.event.AdStateEvent;
import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdRequestInfo;
import com.baidu.mobads.interfaces.IXAdResponseInfo;
import com.baidu.mobads.interfaces.IXNonLinearAdSlot;
import com.baidu.mobads.openad.http.RequestConfig;
import com.baidu.mobads.production.AdListener;
import com.baidu.mobads.production.ProductionManager;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.baidu.mobads.vo.AdInstanceInfo;
import com.baidu.mobads.vo.AdRequestInfo;
import com.baidu.mobads.vo.AdResponseInfo;
import com.ims.snow.u796;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerAdSlot extends ProductionManager implements IXNonLinearAdSlot  {
	private BannerRequest request;

	public BannerAdSlot(Context context, RelativeLayout rl, String adPlacementId, boolean isCloseButtonVisible  ) {
		super(context);
		// Id, activity and layout are set before the request is built, because the BannerRequest
		// constructor takes getApplicationContext() and getActivity().
		setId(adPlacementId);
		setActivity(context);
		setAdSlotBase(rl);
		slotType = IXAdConstants4PDK.SlotType.SLOT_TYPE_BANNER;

		XAdSDKFoundationFacade facade = XAdSDKFoundationFacade.getInstance();
		IXAdConstants4PDK constants = facade.getAdConstants();
		request = new BannerRequest(getApplicationContext(), getActivity(), slotType);
		request.setApt(AdSize.Banner.getValue());
		request.setAdPlaceId(adPlacementId);
		// The cast assumes the request's instance info is an AdInstanceInfo; otherwise the
		// constructor throws ClassCastException.
		AdInstanceInfo rsInfoState = (AdInstanceInfo) request.getAdInstanceInfo();
		rsInfoState.setCloseButtonVisible(isCloseButtonVisible);
		JSONObject bsRequestAttrs = rsInfoState.getAttribute();
		// A null attribute object is replaced, so the put below has a target; the object is
		// written back afterwards.
		if (bsRequestAttrs == null) {
			bsRequestAttrs = new JSONObject();
		}
		try {
			bsRequestAttrs.put(u796.֏("JiomKCwtLA=="), u796.֏("JSkhKiArKihmdzQtQzQkLCYuBm0pJCYpLC0wL3V6JiYhITcmJiJwfUs="));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		rsInfoState.setAttribute(bsRequestAttrs);
		initPlacement(adPlacementId);
	}
	
	/**
	 * None of the three parameters is read; the response depends only on the request's target.
	 */
	@Override
	public void sendRequest(RequestConfig requestConfig, AdListener adListener, int timeout) {
		// The response text combines the request content value with the HTML creative type. If
		// parsing fails, the earlier response info stays in place and handleResponse still runs.
		String responseData = u796.֏("HE8OAEJDLhANUQNPVV1cQExSEwFeREgRFxVSUQ0=")+ request.getTarget()+ u796.֏("QERPEBwJEFYN")+ IXAdInstanceInfo.CreativeType.HTML.getValue()+ u796.֏("QBUySEIXUlEbRQ==");
		try {
			AdResponseInfo bsResponseInfo = new AdResponseInfo(responseData);
			setAdResponseInfo(bsResponseInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		handleResponse(u796.֏("PykLKQoMGQ9PdAgJCwEXWRQPB0sCGhkBF1kHDltNAhsbDQseVRhfWwQNHBc="));
	}

	@Override
	public void performRequest(AdRequestInfo bsRequest) {
		this.requestInfo = bsRequest;
		prepareRequest();
		// the response is built locally, so no RequestConfig is passed
		sendRequest(null, null, 5000);
	}

	@Override
	public void startAsync() {
		// Returns at once; the task runs on a new, unpooled thread and receives this slot.
		new Thread(new BannerBackgroundTask(this)).start();
	}

	@Override
	public void onContainerReady(IXAdContainer container, HashMap<String, Object> args) {
		start();
	}

	@Override
	public void onContainerStopped(IXAdContainer container, HashMap<String, Object> args) {
		// performStop runs before the state event is dispatched to listeners.
		super.performStop();
		this.dispatchEvent(new AdStateEvent(u796.֏("Jgw6FwALNgdFSwI=")));
	
	}

	@Override
	public void onContainerStarted(IXAdContainer container, HashMap<String, Object> args) {
		
	}

	@Override
	public void onResponseInfo(IXAdResponseInfo rsInfo) {
		
	}

	@Override
	public void doLoad() {
		load();
	}

	public AdRequestInfo getAdRequest() {
		return request;
	}

	@Override
	public void request() {
		// requestAd receives the BannerRequest built in the constructor, so the size, placement id
		// and attributes set there carry over.
		requestAd(request);
		try {
			WebView webview = new WebView(getActivity());
		} catch (Exception e) {
			 e.printStackTrace();
		}
	}

	@Override
	public IXAdRequestInfo getAdRequestInfo() {
		// Returns the same BannerRequest object as getAdRequest.
		return getAdRequest();
	}
 
	@Override
	public void initTimeout() {
		// Sets the inherited timeout field; this is separate from the timeout argument that
		// performRequest passes to sendRequest.
		timeout = 10000;
		
	}
}
