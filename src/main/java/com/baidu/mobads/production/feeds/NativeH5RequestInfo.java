/*
 * Holds the request data for the H5 template feeds slot. The constructor sets a fixed request URL
 * through the protocol helper and sets one fixed parameter. getExtraParams sends a fixed entry
 * plus width, height and template type as decimal strings, each 1 unless its setter was called.
 */
package com.baidu.mobads.production.feeds;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.vo.AdRequestInfo;
import com.ims.snow.u796;

import java.util.HashMap;

public class NativeH5RequestInfo extends AdRequestInfo {

    private int templateType = 1;
    private int width = 1;
    private int height = 1;

    public NativeH5RequestInfo(Context applicationContext, Activity activity, IXAdConstants4PDK.SlotType slotType) {
        super(applicationContext, activity, slotType);
        requestUrl = uriUtils.replaceURLWithSupportProtocol(u796.֏(""));
        setParameter(u796.֏(""));
    }

    @Override
    public String getTarget() {
        return super.getTarget();
    }

    @Override
    public HashMap<String, String> getExtraParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(u796.֏(""), u796.֏(""));
        // Numbers are turned into strings by concatenation, so width 320 is sent as "320".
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
