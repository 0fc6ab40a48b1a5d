/*
 * Handles a broadcast naming an installed package and acts only when that package matches the
 * AdCommand's packageName. When APO is enabled with a URL, it reports APO info, opens the URL
 * externally if that report succeeds, and stops there. Otherwise it can launch the package's main
 * activity when autoOpen is set. After a matching broadcast it unregisters itself.
 */
package com.baidu.mobads.install;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.mobads.command.AdCommand;
import com.baidu.mobads.interfaces.utils.IXAdConstants;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.interfaces.utils.IXAdPackageUtils;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.ims.snow.u796;

public class PackageAddedReceiver extends BroadcastReceiver {
    protected final IXAdLogger logger = XAdSDKFoundationFacade.getInstance().getAdLogger();
    private AdCommand command;

    public PackageAddedReceiver(AdCommand command) {
        this.command = command;
    }

    @TargetApi(3)
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the one decoded action is handled; every other action is ignored and leaves the
        // receiver registered.
        if (intent.getAction().equals(u796.֏(""))) {
            // Removes a decoded token from the intent's data string so the remainder can be
            // compared with the command's package name.
            String packageName = intent.getDataString().replace(u796.֏(""), "");
            if (packageName.equals(command.packageName)) {
                IXAdPackageUtils packageUtils = XAdSDKFoundationFacade.getInstance()
                        .getPackageUtils();
                // This branch needs the flag set and a non-empty URL, and it returns early, so
                // autoOpen is never tried when APO applies.
                if (command.apoEnabled && command.apoUrl != null
                        && !command.apoUrl.equals("")) {
                    IXAdConstants adConstants = XAdSDKFoundationFacade.getInstance()
                            .getAdConstants();
                    // The browser opens only when sendAPOInfo returns true, but the receiver
                    // unregisters in both cases.
                    if (packageUtils.sendAPOInfo(context, command.apoUrl, packageName, 381,
                            adConstants.getActTypeDownload(), 0)) {
                        XAdSDKFoundationFacade.getInstance().getCommonUtils()
                                .browserOutside(context, command.apoUrl);
                    }
                    context.unregisterReceiver(this);
                    return;
                }
                if (command.autoOpen) {
                    try {
                        // Blocks the broadcast thread for 600 ms before asking the package manager
                        // for a launch intent.
                        Thread.sleep(600);
                        Intent launchIntent = context.getPackageManager()
                                .getLaunchIntentForPackage(packageName);
                        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's
                        // non-activity context.
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launchIntent);
                    } catch (Exception e) {
                        // Any failure here, including a package with no launch intent, is logged,
                        // and unregistering still follows.
                        logger.d(u796.֏(""), e);
                    }
                }
                context.unregisterReceiver(this);
            }
        }
    }
}
