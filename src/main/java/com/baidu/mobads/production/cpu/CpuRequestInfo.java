/*
 * Carries the request data for the CPU slot. At construction it asks DeviceInfoCollector for a
 * key, which also writes the device cookies, and keeps that key in requestUrl, where
 * getDeviceParams reads it. The target is fixed, and the extra parameters map is always empty.
 */
package com.baidu.mobads.production.cpu;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.vo.AdRequestInfo;
import com.ims.snow.u796;

import java.util.HashMap;

public class CpuRequestInfo extends AdRequestInfo {

    public CpuRequestInfo(Context applicationContext, Activity activity,
                          IXAdConstants4PDK.SlotType slotType, String appsid, String adPlacementId) {
        super(applicationContext, activity, slotType);
        String deviceParams = new DeviceInfoCollector(applicationContext.getApplicationContext(), adPlacementId, appsid).buildUserKey();
        requestUrl = deviceParams;
    }

    @Override
    public String getTarget() {
        return u796.֏("");
    }

    @Override
    public HashMap<String, String> getExtraParams() {
        HashMap<String, String> params = new HashMap<>();
        return params;
    }

    public String getDeviceParams() {
        return requestUrl;
    }

}
