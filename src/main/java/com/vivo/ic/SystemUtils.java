package com.vivo.ic;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SystemUtils {

    /**
     * Throws when there is no TelephonyManager or the caller lacks READ_PHONE_STATE;
     * DeviceIdUtils turns that into its fallback value.
     */
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getImei();
    }

    /**
     * The ufsid comes from a ROM service that this build does not carry, so there is none.
     */
    public static String getUfsid() {
        return null;
    }
}
