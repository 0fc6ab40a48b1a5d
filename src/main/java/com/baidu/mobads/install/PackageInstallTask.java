/*
 * Starts installation of a downloaded APK file through the SDK's package utilities. When a package
 * name is known, it first registers the PackageAddedReceiver with a decoded action and data
 * scheme, so that receiver hears the resulting broadcast. setReceiver must be called before
 * startInstall, because registration uses whatever receiver is stored at that moment.
 */
package com.baidu.mobads.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.interfaces.utils.IXAdPackageUtils;
import com.baidu.mobads.openad.receiver.EventBroadcaster;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.ims.snow.u796;

import java.io.File;

public class PackageInstallTask extends EventBroadcaster {
    protected final IXAdLogger adLogger = XAdSDKFoundationFacade.getInstance().getAdLogger();
    private File apkFile;
    private PackageAddedReceiver receiver;
    private String packageName;
    private Boolean launchAfterInstall;


    public PackageInstallTask(Context context, String packageName,
                              File file, boolean launchAfterInstall) {
        super(context);
        this.packageName = packageName;
        this.apkFile = file;
        this.launchAfterInstall = launchAfterInstall;
    }

    public void startInstall() {
        try {
            // Without a package name no receiver is registered, but the APK is still handed to
            // installApk.
            if (this.packageName != null) {
                IntentFilter filter = new IntentFilter(u796.֏(""));
                filter.addDataScheme(u796.֏(""));
                context.registerReceiver(receiver, filter);
            }
            IXAdPackageUtils adPackageUtils = XAdSDKFoundationFacade.getInstance()
                    .getPackageUtils();
            adPackageUtils.installApk(context, apkFile);
        } catch (Exception e) {
            adLogger.e(u796.֏(""), e);
        }
    }

    public void setReceiver(BroadcastReceiver receiver) {
        // Only a PackageAddedReceiver is accepted; any other BroadcastReceiver causes a
        // ClassCastException here.
        this.receiver = (PackageAddedReceiver)receiver;
    }
}
