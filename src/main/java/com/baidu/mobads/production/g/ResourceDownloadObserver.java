/*
 * Watches the splash resource download. On completion it hands the cache path A + B to f on the
 * main thread, and on error it fails the slot with a message.
 */
package com.baidu.mobads.production.g;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;
import com.ims.snow.StringDecoder;

import java.util.Observable;
import java.util.Observer;

class ResourceDownloadObserver implements Observer
{

	final SplashAdSlot a_3;

	ResourceDownloadObserver(SplashAdSlot splashAd)
	{
		this.a_3 = splashAd;
	}

	@Override
	public void update(Observable o, Object arg)
	{
		IOAdDownloader downloader = (IOAdDownloader) o;
		if (downloader.getState() == IOAdDownloader.DownloadStatus.COMPLETED)
		{
			StringDecoder.decode("");
			StringDecoder.decode("");
			// On the main looper f is called directly; on any other thread ResourceReadyTask is
			// posted to the main Looper of the slot's context y.
			if (Looper.myLooper() == Looper.getMainLooper())
				a_3.f(a_3.A + a_3.B);
			else
				new Handler(a_3.y.getMainLooper())
						.post(new ResourceReadyTask(this));
		}
		else if (downloader.getState() == IOAdDownloader.DownloadStatus.ERROR)
		{
			StringDecoder.decode("");
			StringDecoder.decode("");
			this.a_3
					.fail(StringDecoder.decode(""));
		}
	}
}
