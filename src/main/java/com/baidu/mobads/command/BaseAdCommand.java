/*
 * Base of the commands run when the user acts on one ad of a slot. It keeps the slot, the ad's
 * instance info, the slot's application context and the SDK logger for its subclasses to use.
 * launchLandingPage does nothing here, so a subclass that opens a page must override it.
 */
package com.baidu.mobads.command;

import android.content.Context;

import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdResource;
import com.baidu.mobads.interfaces.IXNonLinearAdSlot;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;

/**
 * What the user's action on an ad does, for one ad of a slot.
 */
public abstract class BaseAdCommand {
    protected final Context context;
    protected final IXAdLogger logger = XAdSDKFoundationFacade.getInstance().getAdLogger();
    protected final IXNonLinearAdSlot slot;
    protected final IXAdInstanceInfo instanceInfo;

    public BaseAdCommand(IXNonLinearAdSlot slot, IXAdInstanceInfo instanceInfo, IXAdResource adResource) {
        this.slot = slot;
        this.instanceInfo = instanceInfo;
        this.context = slot.getApplicationContext();
    }

    public void launchLandingPage() {
    }
}
