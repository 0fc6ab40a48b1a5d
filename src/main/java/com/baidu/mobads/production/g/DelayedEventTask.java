/*
 * When run, dispatches one ad state event on the splash slot; SplashAdSlot posts it 5000 ms after
 * the container is ready.
 */
package com.baidu.mobads.production.g;

import com.baidu.mobads.event.AdStateEvent;
import com.ims.snow.StringDecoder;

class DelayedEventTask implements Runnable
{

	final SplashAdSlot a;

	DelayedEventTask(SplashAdSlot splashAd)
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
