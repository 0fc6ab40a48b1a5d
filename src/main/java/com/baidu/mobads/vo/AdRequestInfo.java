package com.baidu.mobads.vo;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdProdInfo;
import com.baidu.mobads.interfaces.utils.IXAdURIUitls;

import java.util.HashMap;

/**
 * vo.d under its readable names. Each readable name hands on to the next, so that an override
 * under any of the names is the one the request uses.
 */
public class AdRequestInfo extends d {
	protected String requestUrl = b_3;
	protected IXAdURIUitls uriUtils = i;

	public AdRequestInfo(Context context, Activity activity, IXAdConstants4PDK.SlotType slotType) {
		super(context, activity, slotType);
	}

	@Override
	protected String getRequestUrl() {
		return requestUrl;
	}

	@Override
	public HashMap<String, String> a() {
		return getExtraParams();
	}

	public HashMap<String, String> getExtraParams() {
		return getRequestParams();
	}

	public HashMap<String, String> getRequestParams() {
		return super.a();
	}

	@Override
	public String b() {
		return getTarget();
	}

	public String getTarget() {
		return getContentValue();
	}

	public String getContentValue() {
		return super.b();
	}

	public void setParameter(String parameter) {
		a(parameter);
	}

	public void setAdPlaceId(String apid) {
		d(apid);
	}

	public void setAdPlacementId(String apid) {
		d(apid);
	}

	public void setApt(int apt) {
		f(apt);
	}

	public void setAdSize(int apt) {
		f(apt);
	}

	public void setWidth(int width) {
		d(width);
	}

	public void setHeight(int height) {
		e(height);
	}

	public IXAdProdInfo getAdInstanceInfo() {
		return d();
	}
}
