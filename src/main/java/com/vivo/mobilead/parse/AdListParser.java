/*
 * Parses an ad list response into AdItemData objects, one per element of the data array, in array
 * order. A retcode other than 1 throws with the server's code and msg.
 */
package com.vivo.mobilead.parse;

import com.ims.snow.StringDecoder;
import com.vivo.ad.model.AdItemData;
import com.vivo.ic.json.JsonHelper;
import com.vivo.mobilead.error.AdException;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListParser extends ResponseParser {

    private String TAG = StringDecoder.decode("JgwmEAAUMQpeWTcJHRcACw==", "ghodeyuk*8");


    @Override
    protected Object parseResponse(JSONObject json) throws AdException, JSONException {
        List<AdItemData> adItemList = null;
        if (json != null) {
            int retcode = JsonHelper.getInt(StringDecoder.decode("BAcLAQ==", "ghodeyuk*8"), json);
            String msg = JsonHelper.getString(StringDecoder.decode("Cg0cFwQeEA==", "ghodeyuk*8"), json);
            VADLog.d(TAG, StringDecoder.decode("FwkdFwBZNA9jTAIFKwURGFlLSVcDDVVE", "ghodeyuk*8") + retcode + StringDecoder.decode("RwUcA19Z", "ghodeyuk*8") + msg);
            if (retcode == 1) {
                JSONArray adArray = JsonHelper.getJSONArray(StringDecoder.decode("AwkbBQ==", "ghodeyuk*8"), json);

                // The list is only returned when the data array exists; an empty array gives an
                // empty list.
                adItemList = new ArrayList<AdItemData>();
                if (adArray != null) {
                    for (int i = 0; i < adArray.length(); i++) {
                        // getJSONObject throws JSONException for an element that is not an object,
                        // which aborts the whole parse rather than skipping that item.
                        JSONObject adInfoItemJson = adArray.getJSONObject(i);
                        AdItemData adItemData = new AdItemData(adInfoItemJson);
                        adItemList.add(adItemData);
                    }
                    return adItemList;
                }
            } else {
                // Unlike AdInfoParser, the failure carries the server's own msg.
                throw new AdException(retcode, msg);
            }
        }
        // Reached for a null json or for retcode 1 without a data array; both are reported as code
        // 102.
        throw new AdException(102, StringDecoder.decode("BgxPDQsfGktYXRYdChcRWRAZWFcV", "ghodeyuk*8"));
    }
}
