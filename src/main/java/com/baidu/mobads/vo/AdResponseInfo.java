/*
 * Parses the server's JSON text once, in the constructor, into a list of ad instances, one per
 * element of the ads array and in the same order.
 */
package com.baidu.mobads.vo;

import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdResponseInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The ad server's answer, parsed from its JSON text: {"ads": [ad, ...]}.
 */
public class AdResponseInfo implements IXAdResponseInfo {
	private final ArrayList<IXAdInstanceInfo> ads = new ArrayList<IXAdInstanceInfo>();

	public AdResponseInfo(String response) throws JSONException {
		// A missing ads key leaves the list empty; malformed text or an element that is not an
		// object throws JSONException.
		JSONArray list = new JSONObject(response).optJSONArray("ads");
		for (int index = 0; list != null && index < list.length(); index++) {
			ads.add(new XAdInstanceInfo(list.getJSONObject(index)));
		}
	}

	@Override
	public ArrayList<IXAdInstanceInfo> getAdInstanceList() {
		return ads;
	}

	@Override
	public IXAdInstanceInfo getPrimaryAdInstanceInfo() {
		// The first ad is the primary one; null when the answer held none.
		return ads.isEmpty() ? null : ads.get(0);
	}
}
