/*
 * Base for response parsers: parse rejects a null object with AdException code 103 and otherwise
 * delegates to the subclass's parseResponse.
 */
package com.vivo.mobilead.parse;

import com.ims.snow.StringDecoder;
import com.vivo.mobilead.error.AdException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseParser extends BaseParser {
    protected abstract Object parseResponse(JSONObject json) throws AdException, JSONException;

    public Object parse(JSONObject json) throws AdException, JSONException {
        if (json == null) {
            throw new AdException(103, StringDecoder.decode("FQ0cFAoXBg4KURRIAREJFQ==", "ghodeyuk*8"));
        }
        return parseResponse(json);
    }
}
