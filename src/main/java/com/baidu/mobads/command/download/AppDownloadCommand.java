/*
 * Handles a click on an app-download ad by reusing, resuming or replacing a tracked download, or
 * by opening or installing the app when it is already present. startDownload first looks up a live
 * downloader and notifier under a key, which is the package name or an MD5 of the click URL. If
 * neither settles the click, it falls back to a saved AdCommand loaded under that key, or builds a
 * new one from the ad instance. It then creates a downloader, attaches a DownloadNotifier and
 * starts it, or pauses it on a mobile network. openOrInstallApp and addMonitorInfo are shared by
 * several branches; finished apps are registered with the activation monitor.
 */
package com.baidu.mobads.command.download;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.mobads.command.AdCommand;
import com.baidu.mobads.command.BaseAdCommand;
import com.baidu.mobads.interfaces.IXAdContainerFactory;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdResource;
import com.baidu.mobads.interfaces.IXNonLinearAdSlot;
import com.baidu.mobads.interfaces.download.activate.IXAppInfo;
import com.baidu.mobads.interfaces.utils.IXAdSystemUtils;
import com.baidu.mobads.interfaces.utils.IXAdURIUitls;
import com.baidu.mobads.openad.download.AdsApkDownloaderManager;
import com.baidu.mobads.openad.download.DownloadNotifier;
import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;
import com.baidu.mobads.production.ProductionManager;
import com.baidu.mobads.stats.StatReporter;
import com.baidu.mobads.utils.AppUtils;
import com.baidu.mobads.utils.CommonUtils;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.ims.snow.u796;

import java.io.File;
import java.net.URL;

public class AppDownloadCommand extends BaseAdCommand
{
  public AppDownloadCommand(IXNonLinearAdSlot adSlot, IXAdInstanceInfo instanceInfo, IXAdResource adResource)
  {
    super(adSlot, instanceInfo, adResource);
  }

  /**
   * Copies the task's ad id, size, click time, package name, query key, product and too-large flag
   * into a fresh app-info object. Returns null when the task is null or no container factory is
   * registered, so callers must check the result.
   */
  public static IXAppInfo buildAppInfo(AdCommand task)
  {
    IXAppInfo appInfo = null;
    if (task != null)
    {
      IXAdContainerFactory containerFactory = ProductionManager.getContainerFactory();
      if (containerFactory == null)
        return null;
      appInfo = containerFactory.createAppInfo();
      appInfo.setAdId(task.getAdId());
      appInfo.setAppSize(task.getAppSize());
      appInfo.setClickTime(task.getClickTime());
      appInfo.setPackageName(task.getPackageName());
      appInfo.setQk(task.getQk());
      appInfo.setProd(task.getProd());
      appInfo.setTooLarge(task.isTooLarge());
    }
    return appInfo;
  }

  /**
   * Registers the task's app info with the activation monitor. Does nothing when no container
   * factory exists, and logs an error when the info could not be built.
   */
  private void addMonitorInfo(AdCommand task)
  {
    if (ProductionManager.getContainerFactory() != null)
    {
      IXAppInfo appInfo = buildAppInfo(task);
      if (appInfo != null)
      {
        ProductionManager.getContainerFactory().getXMonitorActivation(this.context, this.logger).addAppInfoForMonitor(appInfo);
        return;
      }
      this.logger.e(u796.֏(""));
    }
  }

  private boolean isAppInstalled()
  {
    // Checks the ad's own package name, not the MD5 key that startDownload may substitute.
    return XAdSDKFoundationFacade.getInstance().getPackageUtils().isInstalled(this.context, this.instanceInfo.getAppPackageName());
  }

  public void startDownload()
  {
    CommonUtils commonUtils = XAdSDKFoundationFacade.getInstance().getCommonUtils();
    XAdSDKFoundationFacade.getInstance().getIoUtils();
    IXAdURIUitls uriUtils = XAdSDKFoundationFacade.getInstance().getURIUitls();
    IXAdSystemUtils systemUtils = XAdSDKFoundationFacade.getInstance().getSystemUtils();
    try
    {
      String packageName = this.instanceInfo.getAppPackageName();
      this.logger.i(u796.֏(""), u796.֏("") + packageName);
      // Without a package name the MD5 of the click URL serves as the download key
      if (((packageName == null) || (packageName.equals(""))) && (!TextUtils.isEmpty(this.instanceInfo.getOriginClickUrl())))
      {
        this.logger.i(u796.֏(""), u796.֏(""));
        packageName = commonUtils.getMD5(this.instanceInfo.getOriginClickUrl());
      }
      // The downloader manager and the notifier registry are separate lookups under the same key,
      // so the two can disagree; the else branch below clears both when only one is present.
      IOAdDownloader apkDownloader = AdsApkDownloaderManager.getInstance(this.context).getAdsApkDownloader(packageName);
      DownloadNotifier notifier = DownloadNotifier.getNotifier(packageName);
      if ((notifier != null) && (apkDownloader != null))
      {
        AdCommand existingTask = notifier.getTask();
        IOAdDownloader.DownloadStatus state = apkDownloader.getState();
        this.logger.d(u796.֏(""), u796.֏("") + state);
        // An interrupted download is resumed in place and the click-through URL is pinged. No new
        // downloader is created in this case.
        if ((state == IOAdDownloader.DownloadStatus.CANCELLED) || (state == IOAdDownloader.DownloadStatus.ERROR) || (state == IOAdDownloader.DownloadStatus.PAUSED))
        {
          apkDownloader.resume();
          uriUtils.pintHttpInNewThread(this.instanceInfo.getClickThroughUrl());
          return;
        }
        // States other than COMPLETED, DOWNLOADING and INITING skip both inner branches without
        // cleanup and fall through to the loading code below.
        if (state != IOAdDownloader.DownloadStatus.COMPLETED)
        {
          // A download already in progress is only logged with code 529 and shown as a toast of
          // its title and state message. It is never restarted.
          if ((state == IOAdDownloader.DownloadStatus.DOWNLOADING) || (state == IOAdDownloader.DownloadStatus.INITING))
          {
            commonUtils.sendDownloadAdLog(this.context, 529, u796.֏(""), this.slot != null ? this.slot.getProdInfo().getProdType() : "", packageName, commonUtils.getAppId(this.context), this.slot != null ? this.slot.getAdRequestInfo().getApid() : "", systemUtils.getPhoneOSBrand(), Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
            showToast(this.context, apkDownloader.getTitle() + apkDownloader.getState().getMessage(), 0, Boolean.valueOf(this.instanceInfo.isPopNotif()));
            return;
          }
        }
        else
        {
          // When the finished download can be opened or installed, the click is pinged and
          // monitored. Otherwise the stale downloader is cancelled and removed from both
          // registries before a new one is set up.
          if (openOrInstallApp(this.context, existingTask))
          {
            uriUtils.pintHttpInNewThread(this.instanceInfo.getClickThroughUrl());
            addMonitorInfo(existingTask);
            return;
          }
          apkDownloader.cancel();
          apkDownloader.removeObservers();
          DownloadNotifier.removeNotifier(packageName);
          AdsApkDownloaderManager.getInstance(this.context).removeAdsApkDownloader(packageName);
        }
      }
      else
      {
        if (apkDownloader != null)
        {
          apkDownloader.cancel();
          apkDownloader.removeObservers();
        }
        DownloadNotifier.removeNotifier(packageName);
        AdsApkDownloaderManager.getInstance(this.context).removeAdsApkDownloader(packageName);
      }
      // Falls back to a task saved under the same key, which may outlive the in-memory downloader.
      AdCommand task = AdCommand.load(this.context, packageName);
      if (task != null)
      {
        // A saved task that has completed and could be opened or installed ends here without a
        // ping. Any other saved task pings the click-through URL and is downloaded again below.
        if ((task.status == IOAdDownloader.DownloadStatus.COMPLETED) && (openOrInstallApp(this.context, task)))
        {
          addMonitorInfo(task);
          return;
        }
        uriUtils.pintHttpInNewThread(this.instanceInfo.getClickThroughUrl());
      }
      else
      {
        // With no saved task, an already installed app is opened directly. The monitor is started
        // instead of being given the app's info.
        if (isAppInstalled())
        {
          commonUtils.sendDownloadAdLog(this.context, 529, u796.֏(""), this.slot != null ? this.slot.getProdInfo().getProdType() : "", packageName, commonUtils.getAppId(this.context), this.slot != null ? this.slot.getAdRequestInfo().getApid() : "", systemUtils.getPhoneOSBrand(), Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
          XAdSDKFoundationFacade.getInstance().getPackageUtils().openApp(this.context, this.instanceInfo.getAppPackageName());
          uriUtils.pintHttpInNewThread(this.instanceInfo.getClickThroughUrl());
          ProductionManager.getContainerFactory().getXMonitorActivation(this.context, this.logger).startMonitor();
          return;
        }
        // The display name falls back from the app name to the ad title, and then to a fixed
        // string when both are null or empty.
        String appName = this.instanceInfo.getAppName();
        if ((appName == null) || (appName.equals("")))
        {
          appName = this.instanceInfo.getTitle();
          if ((appName == null) || (appName.equals("")))
            appName = u796.֏("");
        }
        task = new AdCommand(packageName, appName);
        task.setClickInfo(this.instanceInfo.getQueryKey(), this.instanceInfo.getAdId(), this.instanceInfo.getClickThroughUrl(), this.instanceInfo.isAutoOpen());
        task.showNotification = this.instanceInfo.isPopNotif();
        // The file name comes from the MD5 of the task's URL plus a suffix, so the same URL always
        // maps to the same file in the download directory.
        task.setFileInfo(commonUtils.getMD5(task.url) + u796.֏(""), AppUtils.getDownloadDir(this.context));
        if (this.slot != null)
          task.setProdInfo(this.slot.getAdRequestInfo().getApid(), this.slot.getProdInfo().getProdType());
        // The notification id is derived from the same key used for the registries.
        task.notificationId = DownloadNotifier.getNotificationId(packageName);
        // A task may use mobile data only when the ad does not restrict its action to Wi-Fi.
        task.allowMobileNetwork = (!this.instanceInfo.isActionOnlyWifi());
        task.setStartTime(System.currentTimeMillis());
        task.setAppSize(this.instanceInfo.getAppSize());
        task.setTooLarge(this.instanceInfo.isTooLarge());
      }
      task.lastActionTime = System.currentTimeMillis();
      // Both saved and new tasks reach this point, and each gets a fresh downloader built from its
      // URL, folder, file name, title and package name, with 3 passed as is.
      IOAdDownloader downloader = XAdSDKFoundationFacade.getInstance().getDownloaderManager(this.context).createAdsApkDownloader(new URL(task.url), task.folder, task.filename, 3, task.title, task.packageName);
      // APO is enabled only when the ad requests it and supplies a non-empty page, which becomes
      // the task's apoUrl.
      if ((this.instanceInfo.getAPOOpen()) && (this.instanceInfo.getPage() != null) && (!this.instanceInfo.getPage().equals("")))
      {
        task.apoEnabled = true;
        task.apoUrl = this.instanceInfo.getPage();
      }
      // The notifier is attached before pause or start, so it observes the first state change.
      downloader.addObserver(new DownloadNotifier(this.context, task));
      // Downloads restricted to Wi-Fi are paused while on a mobile connection
      if ((!task.allowMobileNetwork) && (systemUtils.is3GConnected(this.context)))
      {
        commonUtils.sendDownloadAdLog(this.context, 529, u796.֏(""), this.slot != null ? this.slot.getProdInfo().getProdType() : "", packageName, commonUtils.getAppId(this.context), this.slot != null ? this.slot.getAdRequestInfo().getApid() : "", systemUtils.getPhoneOSBrand(), Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
        downloader.pause();
        showToast(this.context, downloader.getTitle() + u796.֏(""), 0, Boolean.valueOf(this.instanceInfo.isPopNotif()));
        return;
      }
      // Code 527 is logged only on this path, where a download really starts. The other branches
      // log 529.
      commonUtils.sendDownloadAdLog(this.context, 527, u796.֏(""), this.slot != null ? this.slot.getProdInfo().getProdType() : "", packageName, commonUtils.getAppId(this.context), this.slot != null ? this.slot.getAdRequestInfo().getApid() : "", systemUtils.getPhoneOSBrand(), Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
      downloader.start();
      return;
    }
    catch (Exception ex)
    {
      this.logger.e(u796.֏(""), ex);
      StatReporter.getInstance().reportUrl(u796.֏("") + ex.toString());
      return;
    }
  }

  /**
   * The toast is shown only when show is true. A null show would throw on unboxing.
   */
  public void showToast(Context context, String text, int duration, Boolean show)
  {
    if (show.booleanValue())
      Toast.makeText(context, text, duration).show();
  }

  /**
   * Returns true when the package is installed, after opening it, or when a non-empty APK file
   * exists, after launching its install. Returns false otherwise. Code 529 is logged before either
   * check, so a false result still produces a log entry.
   */
  protected boolean openOrInstallApp(Context context, AdCommand task)
  {
    boolean installed = XAdSDKFoundationFacade.getInstance().getPackageUtils().isInstalled(context, task.packageName);
    CommonUtils commonUtils = XAdSDKFoundationFacade.getInstance().getCommonUtils();
    IXAdSystemUtils systemUtils = XAdSDKFoundationFacade.getInstance().getSystemUtils();
    if (installed)
    {
      commonUtils.sendDownloadAdLog(this.context, 529, u796.֏(""), this.slot != null ? this.slot.getProdInfo().getProdType() : "", task.packageName, commonUtils.getAppId(this.context), this.slot != null ? this.slot.getAdRequestInfo().getApid() : "", systemUtils.getPhoneOSBrand(), Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
      XAdSDKFoundationFacade.getInstance().getPackageUtils().openApp(context, task.packageName);
      return true;
    }
    commonUtils.sendDownloadAdLog(this.context, 529, u796.֏(""), this.slot != null ? this.slot.getProdInfo().getProdType() : "", task.packageName, commonUtils.getAppId(this.context), this.slot != null ? this.slot.getAdRequestInfo().getApid() : "", systemUtils.getPhoneOSBrand(), Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
    // Folder and file name are joined without a separator, so the folder value must already end
    // with one.
    String apkPath = task.folder + task.filename;
    File apkFile = new File(apkPath);
    if ((apkFile.exists()) && (apkFile.length() > 0L))
    {
      XAdSDKFoundationFacade.getInstance().getPackageUtils().installApk(context, apkPath);
      return true;
    }
    return false;
  }
}
