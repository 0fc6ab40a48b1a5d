/*
 * Builds a landing-page extra-info object from the ad slot, the ad instance and the app context,
 * packs it into an Intent aimed at the activity class that AppActivity reports, and starts that
 * activity. The public landingStyle field is read inside launchLandingPage, so it has to be set
 * before that call to reach the page. Any exception on the way is logged and swallowed, so a
 * failed launch gives the caller no signal.
 */
package com.baidu.mobads.command.landing;

import android.content.Intent;

import com.baidu.mobads.AppActivity;
import com.baidu.mobads.AppActivityImp;
import com.baidu.mobads.command.BaseAdCommand;
import com.baidu.mobads.command.XAdCommandExtraInfo;
import com.baidu.mobads.command.XAdLandingPageExtraInfo;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdResource;
import com.baidu.mobads.interfaces.IXNonLinearAdSlot;
import com.baidu.mobads.interfaces.utils.IXAdActivityUtils;
import com.baidu.mobads.utils.CommonUtils;
import com.baidu.mobads.utils.ErrorLogger;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.baidu.mobads.vo.XAdInstanceInfo;
import com.ims.snow.u796;

public class LandingPageCommand extends BaseAdCommand {

    /**
     * Copied as is into the extra info's url; a null passed to the constructor is forwarded as
     * null.
     */
    private String landingUrl = null;
    /**
     * Defaults to the empty string and is read only when launchLandingPage runs.
     */
    public String landingStyle = "";

    public LandingPageCommand(IXNonLinearAdSlot slot, IXAdInstanceInfo instanceInfo,
                              IXAdResource resource, String landingUrl) {
        super(slot, instanceInfo, resource);
        this.landingUrl = landingUrl;
    }

    @Override
    public void launchLandingPage() {
        try {
            CommonUtils commonUtils = XAdSDKFoundationFacade.getInstance().getCommonUtils();
            IXAdActivityUtils activityUtils = XAdSDKFoundationFacade.getInstance().getActivityUtils();

            // Throws if the slot has no product info; the catch below turns that into a log entry.
            XAdLandingPageExtraInfo extraInfo =
                    new XAdLandingPageExtraInfo(slot.getProdInfo().getProdType(), instanceInfo);
            extraInfo.mIntTesting4LM = 999;
            extraInfo.mStringTesting4LM = u796.֏("EwAGF0UQBkteUAJIGwEWDVUYXkoOBgg=");
            extraInfo.url = landingUrl;
            extraInfo.e75 = 1;
            extraInfo.from = 0;
            extraInfo.adid = this.instanceInfo.getAdId();
            extraInfo.qk = this.instanceInfo.getQueryKey();
            extraInfo.packageNameOfPubliser = this.context.getPackageName();
            extraInfo.appsid = commonUtils.getAppId(this.context);
            extraInfo.appsec = commonUtils.getAppSec(this.context);
            extraInfo.title = this.instanceInfo.getTitle();

            extraInfo.lpShoubaiStyle = this.landingStyle;

            Class activityClazz = AppActivity.getActivityClass();
            Intent intent = new Intent(this.context, activityClazz);
            // Without an activity on the slot, the full-screen flag keeps whatever default the
            // extra info class gives it.
            if (this.slot.getActivity() != null) {
                extraInfo.isFullScreen = activityUtils.isFullScreen(this.slot.getActivity());
            }
            extraInfo.orientation = this.context.getResources().getConfiguration().orientation;
            // Both branches carry the same extra info: this branch turns it into three strings,
            // one for each class view, and the other branch puts the object itself under a single
            // key.
            if (AppActivity.isAnti()) {
                // pass the extra info as serialized strings
                String adX = AppActivityImp.classToString(XAdLandingPageExtraInfo.class,
                        extraInfo );
                intent.putExtra(u796.֏("IjA7NiQmMSp+eTg7OzYsNzI="), adX);
                String adC = AppActivityImp.classToString(XAdCommandExtraInfo.class,
                        extraInfo);
                intent.putExtra(u796.֏("IjA7NiQmMSp+eTg7OzYsNzI0aXcq"), adC);
                String adI = AppActivityImp.classToString(XAdInstanceInfo.class,
                        extraInfo.getAdInstanceInfo());
                intent.putExtra(u796.֏("IjA7NiQmMSp+eTg7OzYsNzI0a3w="), adI);
            } else {
                intent.putExtra(u796.֏("IjA7NiQmMSp+eQ=="), extraInfo);
            }
            // Needed because the context may not be an Activity, and Android refuses to start an
            // activity from a non-activity context without a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If an AppActivity is already opening, the built intent is dropped and nothing is
            // started.
            if (!AppActivityImp.isAppActivityOpening()) {
                this.context.startActivity(intent);
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().e(e);
        }
    }

}
