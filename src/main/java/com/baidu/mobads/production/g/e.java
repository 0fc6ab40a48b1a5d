package com.baidu.mobads.production.g;

import android.content.Context;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;

/**
 * The request of the splash slot.
 */
class e extends com.baidu.mobads.vo.d
{
	private boolean defaultClickHandler;

	e(Context context, IXAdConstants4PDK.SlotType slotType)
	{
		super(context, null, slotType);
	}

	/**
	 * Whether the SDK handles a click on the ad itself.
	 */
	void a(boolean used)
	{
		this.defaultClickHandler = used;
	}
}
