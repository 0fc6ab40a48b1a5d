package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.parse.BaseParser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the current ad config, built from the data object of the config response:
 * {"status": 0|1, "slots": {posId: {"status": 0|1, "rates": {adType: rate}}}}. A status of 0 is
 * DISABLED; a missing status counts as enabled.
 */
public class AdConfigManager {

    /**
     * Created lazily under the class lock that getInstance holds.
     */
    private static AdConfigManager instance;
    /**
     * This is volatile so that a config published on a background thread is seen whole on other
     * threads. This class never changes a config after publishing it; it only replaces it.
     */
    private volatile AdConfig adConfig;

    public static synchronized AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * Returns the new config and makes it the current one. A null data object gives null and
     * keeps the current config.
     */
    public AdConfig parseAdConfig(JSONObject data) {
        if (data == null) {
            return null;
        }
        // The config is built in full before it is published, so no reader sees a half-filled one.
        AdConfig config = new AdConfig();
        config.status = toStatus(data);
        JSONObject slots = data.optJSONObject("slots");
        if (slots != null) {
            for (Iterator<String> it = slots.keys(); it.hasNext(); ) {
                String posId = it.next();
                // A slot whose value is not an object is skipped.
                JSONObject slotJson = slots.optJSONObject(posId);
                if (slotJson == null) {
                    continue;
                }
                AdConfig.AdSlot slot = new AdConfig.AdSlot();
                slot.status = toStatus(slotJson);
                slot.adTypes = new ArrayList<>();
                JSONObject rates = slotJson.optJSONObject("rates");
                if (rates != null) {
                    for (Iterator<String> types = rates.keys(); types.hasNext(); ) {
                        String adType = types.next();
                        // adTypes keeps the order in which the keys iterate. A rate that is not a
                        // number is stored as 0.
                        slot.adTypes.add(adType);
                        slot.adTypeRates.put(adType, rates.optInt(adType));
                    }
                }
                config.slots.put(posId, slot);
            }
        }
        adConfig = config;
        return config;
    }

    private static BaseParser.Status toStatus(JSONObject json) {
        // Only 0 disables. 1, 2, a missing status or a non-number all enable: {"status": 0} is
        // DISABLED and {} is ENABLED.
        return json.optInt("status", 1) == 0 ? BaseParser.Status.DISABLED : BaseParser.Status.ENABLED;
    }
}
