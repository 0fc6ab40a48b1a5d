/*
 * Wraps one ad's JSON object and reads each field again on every getter call, so nothing is copied
 * or checked up front. Missing strings read as empty, missing numbers as zero, missing booleans as
 * false unless a default is given, and missing tracker keys as empty lists. The one mutable field
 * is the local creative path, set after a download.
 */
package com.baidu.mobads.vo;

import com.baidu.mobads.interfaces.IXAdInstanceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad instance as the SDK keeps it, read from one ad of the server's response.
 */
public class XAdInstanceInfo implements IXAdInstanceInfo {
    private final JSONObject ad;
    private String localCreativeURL;

    public XAdInstanceInfo(JSONObject ad) {
        this.ad = ad;
    }

    /**
     * Builds a new list on each call, so a caller changing it does not touch the JSON. A missing
     * or non-array key gives an empty list, and a non-string element is turned into its text, so 5
     * becomes "5".
     */
    private List<String> list(String key) {
        List<String> urls = new ArrayList<String>();
        JSONArray array = ad.optJSONArray(key);
        for (int index = 0; array != null && index < array.length(); index++) {
            urls.add(array.optString(index));
        }
        return urls;
    }

    @Override
    public CreativeType getCreativeType() {
        // A missing type passes an empty string to CreativeType.parse.
        return CreativeType.parse(ad.optString("type"));
    }

    @Override
    public String getHtmlSnippet() {
        // optString gives "" for a missing key, so these getters never return null.
        return ad.optString("html");
    }

    @Override
    public String getQueryKey() {
        return ad.optString("queryKey");
    }

    @Override
    public String getAdId() {
        return ad.optString("id");
    }

    @Override
    public String getMainPictureUrl() {
        return ad.optString("mainPicture");
    }

    @Override
    public String getTitle() {
        return ad.optString("title");
    }

    @Override
    public List<String> getCloseTrackers() {
        return list("close");
    }

    @Override
    public List<String> getThirdClickTrackingUrls() {
        return list("click");
    }

    @Override
    public List<String> getThirdImpressionTrackingUrls() {
        return list("impression");
    }

    @Override
    public List<String> getStartTrackers() {
        return list("start");
    }

    @Override
    public List<String> getFullScreenTrackers() {
        return list("fullscreen");
    }

    @Override
    public List<String> getCstartcardTrackers() {
        return list("cstartcard");
    }

    @Override
    public String getAppPackageName() {
        return ad.optString("packageName");
    }

    @Override
    public String getAppName() {
        return ad.optString("appName");
    }

    @Override
    public String getOriginClickUrl() {
        return ad.optString("clickUrl");
    }

    @Override
    public String getClickThroughUrl() {
        // Falls back to the origin click URL only when clickThroughUrl is absent; if both are
        // absent, the result is an empty string.
        return ad.optString("clickThroughUrl", getOriginClickUrl());
    }

    @Override
    public String getPage() {
        return ad.optString("page");
    }

    @Override
    public boolean isPopNotif() {
        // Defaults to true, so an ad without popNotification shows the notification; autoOpen
        // below works the same way.
        return ad.optBoolean("popNotification", true);
    }

    @Override
    public boolean isAutoOpen() {
        return ad.optBoolean("autoOpen", true);
    }

    @Override
    public boolean isActionOnlyWifi() {
        // No default is given, so an absent key reads as false.
        return ad.optBoolean("wifiOnly");
    }

    @Override
    public boolean isTooLarge() {
        return ad.optBoolean("tooLarge");
    }

    @Override
    public boolean getAPOOpen() {
        return ad.optBoolean("apoOpen");
    }

    @Override
    public long getAppSize() {
        // A missing or non-numeric appSize reads as 0.
        return ad.optLong("appSize");
    }

    /**
     * The local file of the 3D splash's resource, or null while it is not downloaded.
     */
    public void setSplash3DLocalUrl(String url) {
        // Kept only here; getLocalCreativeURL returns it, and it is null until this is called.
        this.localCreativeURL = url;
    }

    public String getLocalCreativeURL() {
        return localCreativeURL;
    }
}
