/*
 * Adds an enabled flag and a region to the AppInfo fields. Map conversion handles these two keys
 * itself and delegates the remaining fields to fillFromMap and fillMap. An entry with a parent id
 * reports that id as its identity and takes its name from the parent through getDisplayName.
 */
package com.vivo.sdkplugin.plugin;

import android.text.TextUtils;

import com.ims.snow.StringDecoder;
import com.vivo.unionsdk.Logger;

import java.util.HashMap;
import java.util.Map;

public class PluginInfo extends AppInfo {
    protected boolean enabled = false;
    private String region;

    /**
     * Logs an error and returns null for a null or empty map. Only the value "1" turns enabled on;
     * any other non-empty value turns it off, and a missing value leaves the default false.
     */
    public static PluginInfo fromMap(Map map) {
        if (map == null || map.size() <= 0) {
            Logger.error(StringDecoder.decode("MhsKFiwXEwQ=", "ghodeyuk*8"), StringDecoder.decode("CQ0YMRYcByJEXgguHQsIMwYERBgCGh0LF1VVBktIRwEcRAsMGQcL", "ghodeyuk*8"));
            return null;
        }

        PluginInfo pluginInfo = new PluginInfo();

        String enabled = (String)map.get(StringDecoder.decode("EQEcDREWBw==", "ghodeyuk*8"));
        if (!TextUtils.isEmpty(enabled)) {
            pluginInfo.setEnabled("1".equals(enabled));
        }

        String region = (String)map.get(StringDecoder.decode("CwcIDQstHAZP", "ghodeyuk*8"));
        if (!TextUtils.isEmpty(region)) {
            pluginInfo.setRegion(region);
        }

        fillFromMap(map, pluginInfo);

        return pluginInfo;
    }

    @Override
    public String toString() {
        // Dumps the fields only in debug logging mode; otherwise returns Object's
        // class-name-and-hash form.
        if (Logger.isDebug) {
            return StringDecoder.decode("MhsKFiwXEwRxVxcNAS0BWUhL", "ghodeyuk*8") + packageId
                    + StringDecoder.decode("S0gCNAQLEAVedxcNAS0BWUhL", "ghodeyuk*8") + parentId
                    + StringDecoder.decode("S0gCMRYcByJuGFpI", "ghodeyuk*8") + avatar
                    + StringDecoder.decode("S0gCMgwKHB9FSkdVTw==", "ghodeyuk*8")
                    + enabled + StringDecoder.decode("S0gCKgwaHiVLVQJIUkQ=", "ghodeyuk*8") + extra
                    + StringDecoder.decode("Og==", "ghodeyuk*8");
        }

        return super.toString();
    }

    /**
     * A child entry identifies by its parent id, so every entry sharing a parent returns the same
     * id.
     */
    public String getId() {
        if (!TextUtils.isEmpty(parentId)) {
            return parentId;
        } else {
            return packageId;
        }
    }

    public String getName() {
        return getDisplayName();
    }

    public boolean hasParentId() {
        return !TextUtils.isEmpty(parentId);
    }

    public Map toMap() {
        Map map = new HashMap();
        // enabled is always written, as "1" or "0", so fromMap applied to this map restores the
        // flag exactly.
        map.put(StringDecoder.decode("EQEcDREWBw==", "ghodeyuk*8"), enabled ? "1" : "0");

        if (!TextUtils.isEmpty(region)) {
            map.put(StringDecoder.decode("CwcIDQstHAZP", "ghodeyuk*8"), region);
        }

        fillMap(map);

        return map;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
