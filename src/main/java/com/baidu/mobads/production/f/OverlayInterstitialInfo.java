/*
 * Request parameters for the overlay interstitial slot. The flag given at construction decides
 * whether the inherited request URL is replaced and whether getTarget defers to the base class or
 * returns a fixed decoded string.
 */
package com.baidu.mobads.production.f;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.vo.AdRequestInfo;
import com.ims.snow.StringDecoder;

import java.util.HashMap;

public class OverlayInterstitialInfo extends AdRequestInfo
{

	private Boolean a;

	public OverlayInterstitialInfo(Context context, Activity activity, IXAdConstants4PDK.SlotType slotType, Boolean enabled)
	{
		super(context, activity, slotType);
		this.a = enabled;
		// Only a true flag replaces the URL; because c() returns a Boolean that is unboxed here, a
		// null flag would throw NullPointerException.
		if (c())
		{
			requestUrl = uriUtils.replaceURLWithSupportProtocol(StringDecoder.decode(""));
		}
	}

	@Override
	public HashMap<String, String> getExtraParams()
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(StringDecoder.decode(""), StringDecoder.decode(""));
		return map;
	}

	@Override
	public String getTarget()
	{
		if (this.c())
		{
			return super.getTarget();
		}
		else
		{
			return StringDecoder.decode("");
		}
	}

	public Boolean c()
	{
		return a;
	}

}
