/*
 * Holds the fields of one report and serializes url, content, extra and tag into a JSONObject;
 * title is kept only for getTitle.
 */
package com.vivo.mobilead.storage;

import com.ims.snow.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportInfo {

    private String url;

    private String content;

    /**
     * extra and tag start as empty strings, so they always appear in the JSON. url and content
     * left null are dropped, because org.json's put removes the key when the value is null.
     */
    private String extra="";

    private String title;

    private String tag="";

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public JSONObject toJson() {
        try {
            JSONObject paramJson = new JSONObject();
            paramJson.put(StringDecoder.decode("FAcaFgYc", "ghodeyuk*8"), url);
            paramJson.put(StringDecoder.decode("FBwOEBAK", "ghodeyuk*8"), content);
            paramJson.put(StringDecoder.decode("BAcLAQ==", "ghodeyuk*8"), extra);
            paramJson.put(StringDecoder.decode("FQ0OFwoX", "ghodeyuk*8"), this.tag);
            return paramJson;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException while building yields null instead of a partial object, so callers must
        // check the result.
        return null;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
