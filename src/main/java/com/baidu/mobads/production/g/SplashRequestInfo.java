package com.baidu.mobads.production.g;

import android.content.Context;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.vo.AdRequestInfo;

/**
 * The request of the splash slot.
 */
class SplashRequestInfo extends AdRequestInfo
{
	/**
	 * Starts as false until setDefaultClickHandler is called.
	 */
	private boolean defaultClickHandler;

	SplashRequestInfo(Context context, IXAdConstants4PDK.SlotType slotType)
	{
		// The base request gets no value for its second argument from this constructor.
		super(context, null, slotType);
	}

	/**
	 * Whether the SDK handles a click on the ad itself.
	 */
	void setDefaultClickHandler(boolean used)
	{
		this.defaultClickHandler = used;
	}
}
