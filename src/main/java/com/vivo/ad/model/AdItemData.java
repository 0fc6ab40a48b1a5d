/*
 * Builds an ad from one JSON entry: adId, null when absent, and the materials array copied into an
 * AdResourceModel.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad of the ad list response: {"adId": id, "materials": [url, ...]}.
 */
public class AdItemData extends AdItem {

    public AdItemData(JSONObject json) {
        adId = json.optString("adId", null);
        JSONArray urls = json.optJSONArray("materials");
        // Without a materials array the material stays null rather than empty.
        if (urls != null) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < urls.length(); i++) {
                list.add(urls.optString(i));
            }
            material = new AdResourceModel(list);
        }
    }
}
