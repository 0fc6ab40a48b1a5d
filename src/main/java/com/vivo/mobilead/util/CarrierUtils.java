package com.vivo.mobilead.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The mobile carrier of the device.
 */
public class CarrierUtils {

    /**
     * The MCC+MNC of the registered network, or an empty string when there is none.
     */
    public static String getCarrier(Context context) {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null context, a missing service or a null operator all end in the empty string.
        String operator = tm == null ? null : tm.getNetworkOperator();
        return operator == null ? "" : operator;
    }
}
