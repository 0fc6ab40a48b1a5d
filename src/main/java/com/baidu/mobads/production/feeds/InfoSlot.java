package com.baidu.mobads.production.feeds;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.vo.AdRequestInfo;
import com.ims.snow.StringDecoder;

import java.util.HashMap;

/**
 * 请求广告信息
 */
public class InfoSlot extends AdRequestInfo {

    public InfoSlot(Context context, Activity activity, IXAdConstants4PDK.SlotType slotType) {
        super(context, activity, slotType);
        requestUrl = uriUtils.replaceURLWithSupportProtocol(StringDecoder.decode(""));
        setParameter(StringDecoder.decode(""));
    }

    @Override
    public HashMap<String, String> getExtraParams() {
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put(StringDecoder.decode(""),
                StringDecoder.decode(""));
        return hashmap;
    }

    @Override
    public String getTarget() {
        return super.getTarget();
    }
}
