package com.vivo.mobilead.util;

import com.vivo.mobilead.manager.DeviceIdManager;

/**
 * Values that the SDK puts in place of URL macros.
 */
public class MacroUtils {

    /**
     * The device's IMEI, or an empty string while it cannot be read.
     */
    public static String getMacroValue() {
        // Returns the manager's cached value as it is, with no default of its own.
        return DeviceIdManager.getInstance().getCachedImei();
    }
}
