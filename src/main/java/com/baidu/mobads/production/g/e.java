package com.baidu.mobads.production.g;

import android.content.Context;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;

import java.util.HashMap;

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

	@Override
	public HashMap<String, String> a()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("defaultClickHandler", String.valueOf(defaultClickHandler));
		return params;
	}
}
