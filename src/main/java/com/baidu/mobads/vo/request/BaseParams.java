package com.baidu.mobads.vo.request;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters every stats request carries: the device and its system.
 */
public class BaseParams {

    public Map<String, String> getParameters() {
        // A new map is made on each call, so a subclass or caller can add to it without affecting
        // other requests.
        Map<String, String> params = new HashMap<String, String>();
        params.put("os", "android");
        params.put("osv", Build.VERSION.RELEASE);
        params.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        return params;
    }
}
