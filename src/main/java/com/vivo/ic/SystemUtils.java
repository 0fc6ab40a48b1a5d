package com.vivo.ic;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SystemUtils {

    /**
     * Throws when there is no TelephonyManager or the caller lacks READ_PHONE_STATE;
     * DeviceIdUtils turns that into its fallback value.
     */
    public static String getImei(Context context) {
        // A null context throws here as well.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getImei();
    }

    /**
     * Asks the ROM's id service; a device without that service has no ufsid.
     */
    public static String getUfsid() {
        // The service's answer is passed on as it is.
        return RomIdService.getUfsid();
    }
}
