/*
 * Builds a report URL: the method address, then as query parameters the device values, the host
 * package, the ad's id and query key, the slot type and finally the caller's own values.
 */
package com.baidu.mobads.vo.request;

import android.content.Context;
import android.net.Uri;

import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdProdInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * A sampled stats record about an ad: sent to the address its method names, with the ad, the
 * slot and the record's own values as the query.
 */
public class SampleRequest extends BaseParams {
    private final String method;
    private final IXAdInstanceInfo instance;
    private final IXAdProdInfo product;
    private final HashMap<String, String> values;

    public SampleRequest(String method, IXAdInstanceInfo instance, IXAdProdInfo product, HashMap<String, String> values) {
        this.method = method;
        this.instance = instance;
        this.product = product;
        this.values = values;
    }

    public String toUrl(Context context) {
        Uri.Builder builder = Uri.parse(method).buildUpon();
        Map<String, String> params = getParameters();
        params.put("packageName", context.getPackageName());
        // The instance and product are optional; when one is null, its keys are simply left out.
        if (instance != null) {
            params.put("adId", instance.getAdId());
            params.put("queryKey", instance.getQueryKey());
        }
        if (product != null) {
            params.put("slotType", product.getProdType());
        }
        // Added last, so a caller value with the same key, such as adId, replaces the one taken
        // from the ad; a null values map throws here.
        params.putAll(values);
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }
}
