package com.baidu.mobads.production.f;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.ims.snow.StringDecoder;

import java.util.HashMap;

public class d extends com.baidu.mobads.vo.d
{

	private Boolean a;

	public d(Context context, Activity activity, IXAdConstants4PDK.SlotType slotType, Boolean enabled)
	{
		super(context, activity, slotType);
		this.a = enabled;
		if (c())
		{
			b_3 = i.replaceURLWithSupportProtocol(StringDecoder.decode(""));
		}
	}

	@Override
	public HashMap<String, String> a()
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(StringDecoder.decode(""), StringDecoder.decode(""));
		return map;
	}

	@Override
	public String b()
	{
		if (this.c())
		{
			return super.b();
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
