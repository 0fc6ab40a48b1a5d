/*
 * Request info for a banner slot: it sets the request URL after the URI utilities adjust its
 * protocol, and supplies a fixed target string and no extra parameters.
 */
package com.baidu.mobads.production.banner;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.vo.AdRequestInfo;
import com.ims.snow.u796;

import java.util.HashMap;

public class BannerRequest extends AdRequestInfo {

	public BannerRequest(Context context, Activity activity,
			IXAdConstants4PDK.SlotType slotType) {
		super(context, activity, slotType);
		// Assigned after super(...) returns, so this value replaces any URL the base constructor
		// set.
		requestUrl = uriUtils.replaceURLWithSupportProtocol(u796.֏("DxwbFF9WWgZFWgYMHEoHGBwPXxYEBwJLBB0GRENWAw0XSg0NGA=="));

	}

	@Override
	public String getTarget() {
		return u796.֏("DxwbFF9WWloYD0lYQVRLSA==");
	}

	@Override
	public HashMap<String, String> getExtraParams() {
		// A new map is built on each call, so a caller can add to it without affecting later
		// calls.
		HashMap<String, String> bannerPostParms = new HashMap<String, String>();
		// 暂无额外参数
		return bannerPostParms;
	}

}
