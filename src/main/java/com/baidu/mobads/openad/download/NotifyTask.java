package com.baidu.mobads.openad.download;

import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.ims.snow.StringDecoder;

class NotifyTask
		implements Runnable {
	final DownloadNotifier notifier;
	final IOAdDownloader downloader;

	NotifyTask(DownloadNotifier notifier, IOAdDownloader downloader) {
		this.notifier = notifier;
		this.downloader = downloader;
	}

	@Override
	public void run() {
		try {
			if (this.notifier.task.status == IOAdDownloader.DownloadStatus.CANCELLED) {
				DownloadNotifier.notificationManager.cancel(this.notifier.task.notificationId);
				return;
			}

			DownloadNotifier.notificationManager.notify(this.notifier.task.notificationId,
					this.notifier.buildNotification(this.downloader));
			if (this.notifier.task.status == IOAdDownloader.DownloadStatus.ERROR) {
				XAdSDKFoundationFacade.getInstance().getAdLogger().d(StringDecoder.decode(""), StringDecoder.decode(""));
			} else if ((this.notifier.task.status == IOAdDownloader.DownloadStatus.INITING) &&
					(this.notifier.task.initCount == 1)) {
				this.notifier.showToast(StringDecoder.decode("") + this.notifier.task.title);
			}
		} catch (Exception e) {
			XAdSDKFoundationFacade.getInstance().getAdLogger().d(StringDecoder.decode(""), e);
		}
	}
}
