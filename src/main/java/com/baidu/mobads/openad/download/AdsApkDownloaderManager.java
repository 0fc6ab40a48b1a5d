/*
 * A process-wide registry of app downloaders, keyed by package name. The single instance is
 * created lazily from the application context. Its constructor registers one broadcast receiver
 * and hands the broadcasts to a NetworkChangeListener. Every access to the map is synchronized on
 * the instance.
 */
package com.baidu.mobads.openad.download;

import android.content.Context;

import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;
import com.baidu.mobads.openad.receiver.ReceiverRegistrar;
import com.ims.snow.StringDecoder;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The registry of the app downloads, by package name. It pauses and resumes them when the
 * network changes.
 */
public class AdsApkDownloaderManager {
	private static AdsApkDownloaderManager instance;
	final Context context;
	private final HashMap<String, IOAdDownloader> downloaders = new HashMap<String, IOAdDownloader>();

	private AdsApkDownloaderManager(Context context) {
		this.context = context;
		ReceiverRegistrar registrar = new ReceiverRegistrar(context);
		// the registrar dispatches its broadcasts under this type
		registrar.addEventListener(StringDecoder.decode(""), new NetworkChangeListener(this));
		registrar.register();
	}

	public static synchronized AdsApkDownloaderManager getInstance(Context context) {
		if (instance == null) {
			// The application context is kept instead of the caller's, so the singleton and its
			// receiver do not hold on to an activity.
			instance = new AdsApkDownloaderManager(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized IOAdDownloader createAdsApkDownloader(URL url, String dir, String fileName, int threadCount,
			String title, String packageName) {
		IOAdDownloader downloader = new FileDownloader(context, url, dir, fileName, threadCount, title, packageName);
		// A second download for the same package name replaces the first in the map; the earlier
		// downloader is not stopped here.
		downloaders.put(packageName, downloader);
		return downloader;
	}

	public synchronized IOAdDownloader getAdsApkDownloader(String packageName) {
		return downloaders.get(packageName);
	}

	public synchronized void removeAdsApkDownloader(String packageName) {
		downloaders.remove(packageName);
	}

	public synchronized List<IOAdDownloader> getAllAdsApkDownloaderes() {
		// Returns a copy, so callers can iterate it while other threads add or remove downloaders.
		return new ArrayList<IOAdDownloader>(downloaders.values());
	}
}
