/*
 * Parses a config response. It logs the retcode and message, and on retcode 1 hands the data
 * object to AdConfigManager.parseAdConfig and returns its result; any other retcode becomes an
 * AdException.
 */
package com.vivo.mobilead.parse;

import com.ims.snow.StringDecoder;
import com.vivo.ic.json.JsonHelper;
import com.vivo.mobilead.error.AdException;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.util.VADLog;

import org.json.JSONObject;

public class AdInfoParser extends ResponseParser {
    @Override
    protected Object parseResponse(JSONObject json) throws AdException {
        AdConfig adConfig = null;
        if (json != null) {
            StringDecoder.decode("JAcBAgweJQpYSwIa", "ghodeyuk*8");
            new StringBuilder().append(StringDecoder.decode("FwkdFwA9FB9LAkc=", "ghodeyuk*8")).append(json);
            int retcode = JsonHelper.getInt(StringDecoder.decode("BAcLAQ==", "ghodeyuk*8"), json);
            String msg = JsonHelper.getString(StringDecoder.decode("Cg0cFwQeEA==", "ghodeyuk*8"), json);
            VADLog.d(StringDecoder.decode("JAcBAgweJQpYSwIa", "ghodeyuk*8"), StringDecoder.decode("FwkdFwBZBg9BGAQHAQIMHllLSVcDDVVE", "ghodeyuk*8") + retcode + StringDecoder.decode("RwUcA19Z", "ghodeyuk*8") + msg);
            // Only retcode 1 counts as success; otherwise the exception carries the server's
            // retcode with a fixed decoded message, not msg.
            if (retcode == 1) {
                JSONObject jsonObject = JsonHelper.getJSONObject(StringDecoder.decode("AwkbBQ==", "ghodeyuk*8"), json);
                // A missing data object is only logged, and null still goes to parseAdConfig, so
                // what an empty payload produces is decided there.
                if (null == jsonObject) {
                    VADLog.d(StringDecoder.decode("JAcBAgweJQpYSwIa", "ghodeyuk*8"), StringDecoder.decode("MwAKRAEYAQoKURRIAREJFQ==", "ghodeyuk*8"));
                } else {
                    VADLog.d(StringDecoder.decode("JAcBAgweJQpYSwIa", "ghodeyuk*8"), StringDecoder.decode("MwAKRAEYAQoKVggcTwoQFRk=", "ghodeyuk*8"));
                }
                adConfig = AdConfigManager.getInstance().parseAdConfig(jsonObject);
            } else
                throw new AdException(retcode, StringDecoder.decode("FA0dEgALVQhFXAJIAQsRWRoA", "ghodeyuk*8"));
        }
        // Stays null only when json is null, which parse in ResponseParser already rejects before
        // calling here.
        return adConfig;
    }
}
