package com.baidu.mobads.production.feeds;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;

/**
 * The request of the native feeds slot: InfoSlot's request.
 */
public class FeedsRequestInfo extends InfoSlot {

    /**
     * Only passes its arguments to InfoSlot.
     */
    public FeedsRequestInfo(Context context, Activity activity, IXAdConstants4PDK.SlotType slotType) {
        super(context, activity, slotType);
    }
}
