package com.baidu.mobads.vo;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdProdInfo;
import com.baidu.mobads.interfaces.IXAdRequestInfo;
import com.baidu.mobads.interfaces.utils.IXAdURIUitls;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * What a slot asks the ad server for: the request URL, the slot's parameters and the product info
 * handed to the ad container.
 */
public class AdRequestInfo implements IXAdRequestInfo {
	/** the request URL, without its parameters */
	protected String requestUrl = "";
	protected IXAdURIUitls uriUtils = XAdSDKFoundationFacade.getInstance().getURIUitls();
	private final AdInstanceInfo prodInfo;
	/** the slot's own request parameters */
	private final HashMap<String, String> params = new HashMap<String, String>();

	/**
	 * The context and activity are not kept. slotType sets both the product info and the initial
	 * "slotType" parameter.
	 */
	public AdRequestInfo(Context context, Activity activity, IXAdConstants4PDK.SlotType slotType) {
		this.prodInfo = new AdInstanceInfo(slotType.getValue());
		params.put("slotType", slotType.getValue());
	}

	/**
	 * The extra parameters of this kind of request.
	 */
	public HashMap<String, String> getExtraParams() {
		// This returns a new empty map on each call. A subclass adds its own parameters here. In
		// getTarget they override slot parameters with the same key.
		return new HashMap<String, String>();
	}

	/**
	 * The request URL with the slot's and the extra parameters.
	 */
	public String getTarget() {
		Uri.Builder builder = Uri.parse(requestUrl).buildUpon();
		// The slot's map is copied so the extras never end up stored in it. putAll runs after the
		// copy, so an extra parameter replaces a slot parameter of the same name.
		HashMap<String, String> all = new HashMap<String, String>(params);
		all.putAll(getExtraParams());
		for (Map.Entry<String, String> param : all.entrySet()) {
			builder.appendQueryParameter(param.getKey(), param.getValue());
		}
		return builder.build().toString();
	}

	public void setParameter(String parameter) {
		params.put("parameter", parameter);
	}

	/** the action types the slot can handle */
	public void setSupportedActionType(String actionTypes) {
		params.put("actionTypes", actionTypes);
	}

	public void setAdPlaceId(String apid) {
		params.put("placeId", apid);
	}

	public String getApid() {
		return params.get("placeId");
	}

	public void setApt(int apt) {
		params.put("adSize", String.valueOf(apt));
	}

	public int getApt() {
		// This gives -1 until setApt is called. A value stored by setApt always parses back.
		return Integer.parseInt(params.containsKey("adSize") ? params.get("adSize") : "-1");
	}

	public void setCanvasWidth(int width) {
		params.put("width", String.valueOf(width));
	}

	public void setCanvasHeight(int height) {
		params.put("height", String.valueOf(height));
	}

	/** the number of ads asked for */
	public void g(int count) {
		params.put("count", String.valueOf(count));
	}

	public void h(int adType) {
		params.put("adType", String.valueOf(adType));
	}

	public void setCreativeType(String creativeType) {
		params.put("creativeType", creativeType);
	}

	public void setAdType(String adType) {
		// This replaces the "slotType" parameter set in the constructor. The product info still
		// holds the constructor's slot type.
		params.put("slotType", adType);
	}

	public IXAdProdInfo getAdInstanceInfo() {
		return prodInfo;
	}
}
