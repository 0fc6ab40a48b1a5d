package com.baidu.mobads.production.interstitial2;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.vo.AdRequestInfo;
import com.ims.snow.StringDecoder;

import java.util.HashMap;

/**
 * 请求插屏广告信息
 */
public class InterstitialInfo extends AdRequestInfo {
    private Boolean flag;

    public InterstitialInfo(Context context, Activity activity,
                            IXAdConstants4PDK.SlotType slotType, Boolean flag) {
        super(context, activity, slotType);
        this.flag = flag;
        if (getFlag()) {
            requestUrl = uriUtils.replaceURLWithSupportProtocol(StringDecoder
                    .decode("DxwbFF9WWgZFWgYMHEoHGBwPXxYEBwJLBB0GRENWAw0XSg0NGA=="));
        }

    }

    @Override
    public HashMap<String, String> getExtraParams() {
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        return hashmap;
    }

    @Override
    public String getTarget() {
        if (getFlag()) {
            return super.getTarget();
        } else {
            return StringDecoder
                    .decode("DxwbFF9WWlkbCUlZWlVLSEFdBA5SUldUXUlaHEZZCRwKFxFWBgNLVgAADg06CgAFBVUICwQ7BB0qGE9KEQ0dOwwXAQ5YSw4cBgUJJgMCTl0IRgUXChc=");
        }

    }

    public Boolean getFlag() {
        return flag;
    }

}
