package com.baidu.mobads.production.feeds;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.ims.snow.u796;

import java.util.HashMap;

public class NativeH5RequestInfo extends com.baidu.mobads.vo.d {

    private int templateType = 1;
    private int width = 1;
    private int height = 1;

    public NativeH5RequestInfo(Context applicationContext, Activity activity, IXAdConstants4PDK.SlotType slotType) {
        super(applicationContext, activity, slotType);
        b_3 = i.replaceURLWithSupportProtocol(u796.֏(""));
        a(u796.֏(""));
    }

    @Override
    public String b() {
        return super.b();
    }

    @Override
    public HashMap<String, String> a() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(u796.֏(""), u796.֏(""));
        params.put(u796.֏(""), width + "");
        params.put(u796.֏(""), height + "");
        params.put(u796.֏(""), templateType + "");
        return params;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
