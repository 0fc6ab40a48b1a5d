package com.baidu.mobads.production.cpu;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.ims.snow.u796;

import java.util.HashMap;

public class CpuRequestInfo extends com.baidu.mobads.vo.d {

    public CpuRequestInfo(Context applicationContext, Activity activity,
                          IXAdConstants4PDK.SlotType slotType, String appsid, String adPlacementId) {
        super(applicationContext, activity, slotType);
        String deviceParams = new DeviceInfoCollector(applicationContext.getApplicationContext(), adPlacementId, appsid).buildUserKey();
        b_3 = deviceParams;
    }

    @Override
    public String b() {
        return u796.֏("");
    }

    @Override
    public HashMap<String, String> a() {
        HashMap<String, String> params = new HashMap<>();
        return params;
    }

    public String getDeviceParams() {
        return b_3;
    }

}
