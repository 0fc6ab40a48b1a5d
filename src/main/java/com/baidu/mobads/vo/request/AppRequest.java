/*
 * Adds the ad id and the host app's package name to the base device parameters of a stats request.
 */
package com.baidu.mobads.vo.request;

import android.content.Context;

import com.baidu.mobads.interfaces.download.activate.IXAppInfo;

import java.util.Map;

/**
 * The parameters of a report about a downloaded app.
 */
public class AppRequest extends BaseParams {
    private final Context context;
    public String adId;

    public AppRequest(Context context, IXAppInfo appInfo) {
        this.context = context;
    }

    @Override
    public Map<String, String> getParameters() {
        Map<String, String> params = super.getParameters();
        // adId is a public field that the caller sets after construction; until then the map holds
        // null for it.
        params.put("adid", adId);
        params.put("pack", context.getPackageName());
        return params;
    }
}
