package com.baidu.mobads.openad.download;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.mobads.command.AdCommand;
import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;
import com.baidu.mobads.openad.interfaces.event.IOAdEvent;
import com.baidu.mobads.openad.interfaces.event.IOAdEventListener;
import com.baidu.mobads.stats.StatReporter;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.ims.snow.StringDecoder;

import java.util.List;

/**
 * 网络监听器
 */
class NetworkChangeListener implements IOAdEventListener {
	final AdsApkDownloaderManager manager;

	NetworkChangeListener(AdsApkDownloaderManager manager) {
		this.manager = manager;
	}

	@Override
	public void run(IOAdEvent evt) {
		try {
			XAdSDKFoundationFacade.getInstance().getAdLogger()
					.d(StringDecoder.decode(""), StringDecoder.decode(""));
			ConnectivityManager cm =
					(ConnectivityManager) this.manager.context.getSystemService(StringDecoder.decode(""));
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// null if no network is currently active
			if ((ni == null) || (!ni.isConnected())) {
				XAdSDKFoundationFacade.getInstance().getAdLogger()
						.d(StringDecoder.decode(""),
								StringDecoder.decode(""));
				return;
			}

			String currentNetworkName = ni.getTypeName();
			int currentNetworkType = ni.getType();
			XAdSDKFoundationFacade.getInstance().getAdLogger()
					.d(StringDecoder.decode(""),
							StringDecoder.decode("") + currentNetworkName + StringDecoder.decode(
									"") + currentNetworkType);

			List<IOAdDownloader> list = this.manager.getAllAdsApkDownloaderes();
			if (list == null) {
				return;
			}
			for (IOAdDownloader df : list) {
				if (currentNetworkType == ConnectivityManager.TYPE_WIFI)
				{
					if ((df.getState() == IOAdDownloader.DownloadStatus.ERROR) ||
							(df.getState() ==
									IOAdDownloader.DownloadStatus.PAUSED))
					{
						try {
							df.resume();
						} catch (Exception e) {
							XAdSDKFoundationFacade.getInstance().getAdLogger()
									.d(StringDecoder.decode(""), e);
						}
					}
				} else if (currentNetworkType == ConnectivityManager.TYPE_MOBILE)
				{
					XAdSDKFoundationFacade.getInstance().getAdLogger()
							.d(StringDecoder.decode(""),
									StringDecoder.decode(""));
					DownloadNotifier dn = DownloadNotifier.getNotifier(df.getPackageName());
					if (dn == null) {
						continue;
					}
					AdCommand task = dn.getTask();
					if (task != null) {
						if (task.allowMobileNetwork)
						{
							if ((df.getState() == IOAdDownloader.DownloadStatus.ERROR) ||
									(df.getState() ==
											IOAdDownloader.DownloadStatus.PAUSED))
							{
								try {
									df.resume();
								} catch (Exception e) {
									XAdSDKFoundationFacade.getInstance().getAdLogger()
											.d(StringDecoder.decode(""), e);
								}
							}
						} else
						{
							try {
								df.pause();
							} catch (Exception e) {
								XAdSDKFoundationFacade.getInstance().getAdLogger()
										.d(StringDecoder.decode(""), e);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			XAdSDKFoundationFacade.getInstance().getAdLogger()
					.d(StringDecoder.decode(""), e);
			StatReporter.getInstance().reportUrl(StringDecoder.decode(
					"") + e.toString());
		}
	}
}
