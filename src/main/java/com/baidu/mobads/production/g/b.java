package com.baidu.mobads.production.g;

import com.baidu.mobads.event.AdStateEvent;
import com.ims.snow.StringDecoder;

class b implements Runnable
{

	final a a;

	b(a splashAd)
	{
		a = splashAd;
	}

	@Override
	public void run()
	{
		a.dispatchEvent(new AdStateEvent(
				StringDecoder.decode("")));
	}

}
