package com.baidu.mobads.openad.download;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.baidu.mobads.AppActivity;
import com.baidu.mobads.command.AdCommand;
import com.baidu.mobads.command.download.AppDownloadCommand;
import com.baidu.mobads.install.PackageAddedReceiver;
import com.baidu.mobads.install.PackageInstallTask;
import com.baidu.mobads.interfaces.download.activate.IXAppInfo;
import com.baidu.mobads.interfaces.utils.IXAdPackageUtils;
import com.baidu.mobads.interfaces.utils.IXAdSystemUtils;
import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;
import com.baidu.mobads.production.ProductionManager;
import com.baidu.mobads.stats.StatReporter;
import com.baidu.mobads.utils.CommonUtils;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.ims.snow.StringDecoder;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * 应用下载通知栏
 */
public class DownloadNotifier implements Observer {

	private static int notificationIdCounter = 10091;
	static NotificationManager notificationManager;
	private static HashMap<String, DownloadNotifier> notifiers = new HashMap<String, DownloadNotifier>();
	AdCommand task = null;
	private PackageInstallTask apkInstaller = null;

	private Context context;
	private String sizeText = "";
	private Handler handler = new Handler(Looper.getMainLooper());

	public DownloadNotifier(Context context, AdCommand task) {
		XAdSDKFoundationFacade.getInstance().getAdLogger()
				.d(StringDecoder.decode(""), StringDecoder.decode(""));
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(""));
		}
		this.context = context.getApplicationContext();
		this.task = task;
		putNotifier(this.task.packageName, this);
	}

	synchronized static public DownloadNotifier getNotifier(String packageName) {
		return notifiers.get(packageName);
	}

	synchronized static public void putNotifier(String packageName, DownloadNotifier nf) {
		notifiers.put(packageName, nf);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	Notification buildNotification(IOAdDownloader dl) {
		String title = this.task.title;
		String tickerText = StringDecoder.decode("") + this.task.title;
		String message = "";
		int smallIcon = android.R.drawable.stat_sys_download_done;
		if (this.task.status == IOAdDownloader.DownloadStatus.COMPLETED) {
			title = this.task.status.getMessage() + StringDecoder.decode("") + title;
			message = StringDecoder.decode("");
		} else if (this.task.status == IOAdDownloader.DownloadStatus.PAUSED) {
			title = this.task.status.getMessage() + StringDecoder.decode("") + title;
			tickerText = StringDecoder.decode("");
			message = StringDecoder.decode(dl.isPausedManually() ? ""
					: "");
		} else if (this.task.status == IOAdDownloader.DownloadStatus.ERROR) {
			title = this.task.status.getMessage() + StringDecoder.decode("") + title;
			message = StringDecoder.decode("");
		} else {
			smallIcon = android.R.drawable.stat_sys_download;
			if (this.task.status == IOAdDownloader.DownloadStatus.DOWNLOADING) {
				title = this.task.status.getMessage() + StringDecoder.decode("") + title;
				message = StringDecoder.decode("") + this.task.progress + StringDecoder.decode("") + sizeText;
			} else if (this.task.status == IOAdDownloader.DownloadStatus.INITING) {
				title = this.task.status.getMessage() + StringDecoder.decode("") + title;
				message = this.task.status.getMessage();
			}
		}
		Intent intent = new Intent(context, AppActivity.getActivityClass());

		intent.putExtra(StringDecoder.decode(""), true);
		intent.putExtra(StringDecoder.decode(""), dl.isPausedManually());
		intent.putExtra(StringDecoder.decode(""), this.task.status.getCode());
		intent.putExtra(StringDecoder.decode(""), this.task.packageName);
		intent.putExtra(StringDecoder.decode(""), this.task.folder + this.task.filename);
		intent.putExtra(StringDecoder.decode(""), title);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Long.toString(System.currentTimeMillis()));
		PendingIntent pendingIntent = PendingIntent.getActivity(context, task.notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification nf;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			if (this.task.notificationObject == null) {
				this.task.notificationObject = new Notification.Builder(this.context);
			}
			Notification.Builder builder = (Notification.Builder) this.task.notificationObject;
			nf = builder
					.setContentTitle(title)
					.setContentText(message)
					.setTicker(tickerText)
					.setSmallIcon(smallIcon)
					.setContentIntent(pendingIntent)
					.setAutoCancel(true)
					.setProgress(100, this.task.progress, false).build();
		} else {
			if (this.task.notificationObject == null) {
				this.task.notificationObject = new Notification();
			}
			nf = (Notification) this.task.notificationObject;
			nf.icon = smallIcon;
			nf.flags |= Notification.FLAG_AUTO_CANCEL;
			nf.tickerText = tickerText;
			nf.contentIntent = pendingIntent;

			try {
				Class<?> notificationClass = nf.getClass();
				Method setLatestEventInfo = notificationClass
						.getMethod(StringDecoder.decode(""), Context.class, CharSequence.class,
								CharSequence.class, PendingIntent.class);
				setLatestEventInfo.invoke(nf, this.context, title, message, pendingIntent);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (IllegalArgumentException e) {
			} catch (InvocationTargetException e) {
			}
		}

		return nf;
	}

	synchronized static public DownloadNotifier removeNotifier(String packageName) {
		return notifiers.remove(packageName);
	}

	synchronized static public int getNotificationId(String packageName) {
		DownloadNotifier dn = notifiers.get(packageName);
		if (dn != null) {
			if (dn.getTask() != null)
				return dn.getTask().notificationId;
		}
		return notificationIdCounter++;
	}

	final void showToast(String message) {
		Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
	}

	public AdCommand getTask() {
		return this.task;
	}

	public void scheduleNotify(IOAdDownloader df) {
		this.handler.post(new NotifyTask(this, df));
	}

	@Override
	public void update(Observable obs, Object arg1) {
		IOAdDownloader df = (IOAdDownloader) obs;
		this.task.status = df.getState();
		String filename = XAdSDKFoundationFacade.getInstance().getURIUitls().getFileName(df.getOutputPath());
		if (!this.task.filename.equals(filename)) {
			this.task.filename = filename;
		}
		if (this.task.status == IOAdDownloader.DownloadStatus.DOWNLOADING) {
			if (this.task.fileSize < 0L) {
				XAdSDKFoundationFacade.getInstance().getAdLogger()
						.d(StringDecoder.decode(""),
								StringDecoder.decode(""));
				this.task.fileSize = df.getFileSize();
				this.task.url = df.getTargetURL();
				this.task.save(this.context);
			}
			this.sizeText = String.format(Locale.CHINA, StringDecoder.decode(""), new Object[]{
					Float.valueOf(this.task.fileSize / 1048576.0F)});
			if (df.getProgress() > 0.0F) {
				int progress = (int) df.getProgress();
				if (progress > this.task.progress) {
					this.task.progress = progress;
					if (this.task.showNotification) {
						scheduleNotify(df);
					}
				}
			}
		} else {
			if (this.task.status == IOAdDownloader.DownloadStatus.COMPLETED) {
				CommonUtils commonUtils = XAdSDKFoundationFacade.getInstance().getCommonUtils();
				IXAdSystemUtils systemUtils = XAdSDKFoundationFacade.getInstance().getSystemUtils();
				commonUtils
						.sendDownloadAdLog(this.context, 528, StringDecoder.decode(""), this.task.adLogKey, this.task.packageName,
								commonUtils.getAppId(this.context), "", systemUtils.getPhoneOSBrand(), Build.MODEL,
								Build.VERSION.RELEASE, Build.VERSION.SDK_INT);

				XAdSDKFoundationFacade.getInstance().getAdLogger()
						.d(StringDecoder.decode(""),
								StringDecoder.decode("") + df.getOutputPath());
				boolean autoInstallApk = this.task.autoInstall;
				if (autoInstallApk) {
					XAdSDKFoundationFacade.getInstance().getAdLogger()
							.d(StringDecoder.decode(""),
									StringDecoder.decode(""));
					String apkPath = this.task.folder + this.task.filename;
					if (!this.task.packageName.contains(StringDecoder.decode(""))) {
						IXAdPackageUtils.ApkInfo apkInfo =
								XAdSDKFoundationFacade.getInstance().getPackageUtils().getLocalApkFileInfo(this.context,
										apkPath);
						this.task.packageName = apkInfo.packageName;
					}

					if (this.apkInstaller == null) {
						PackageAddedReceiver receiver = new PackageAddedReceiver(this.task);
						File apkFile = new File(apkPath);

						this.apkInstaller =
								new PackageInstallTask(this.context, this.task.packageName, apkFile,
										autoInstallApk);
						this.apkInstaller.setReceiver(receiver);
						this.apkInstaller.startInstall();
					}
				}
				StatReporter.getInstance().reportInstall(this.context, this.task);
				//进入监控名单
				IXAppInfo appInfo = AppDownloadCommand.buildAppInfo(this.task);
				if (appInfo != null) {
					ProductionManager.getContainerFactory().getXMonitorActivation(this.context,
							XAdSDKFoundationFacade.getInstance().getAdLogger())
							.addAppInfoForMonitor(appInfo);
				}
			} else if (this.task.status == IOAdDownloader.DownloadStatus.ERROR) {
				this.task.url = df.getTargetURL() != null ? df.getTargetURL() : this.task.url;
				XAdSDKFoundationFacade.getInstance().getAdLogger()
						.e(StringDecoder.decode(""),
								StringDecoder.decode("") + df.getOutputPath());
				StatReporter.getInstance().handleCommand(this.task);
			} else if (df.getState() == IOAdDownloader.DownloadStatus.INITING) {
				task.initCount++;
			}

			if (this.task.showNotification) {
				scheduleNotify(df);
			}
			this.task.save(this.context);
		}
	}
}
