package com.baidu.mobads.production.webview;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.vo.AdRequestInfo;
import com.ims.snow.StringDecoder;

import java.util.HashMap;

/**
 * 请求hybrid广告信息
 */
public class WebViewInfo extends AdRequestInfo {


    public WebViewInfo(Context context, Activity activity,
                       IXAdConstants4PDK.SlotType slotType) {
        super(context, activity, slotType);
        this.requestUrl = uriUtils.replaceURLWithSupportProtocol(StringDecoder.decode(""));
    }


    @Override
    public HashMap<String, String> getExtraParams() {
        return new HashMap<String, String>();
    }

    @Override
    public String getTarget() {
        return StringDecoder.decode("");
    }
}
