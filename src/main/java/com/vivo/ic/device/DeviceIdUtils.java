/*
 * Wraps SystemUtils device-ID lookups: getImei returns a fixed fallback string if the lookup
 * throws, while getUfsid passes exceptions through and does not use its context.
 */
package com.vivo.ic.device;

import android.content.Context;

import com.ims.snow.StringDecoder;
import com.vivo.ic.SystemUtils;

public class DeviceIdUtils {
    
    public static String getImei(Context context) {
        try {
            return SystemUtils.getImei(context);
        } catch (Exception e) {
            e.printStackTrace();
            return StringDecoder.decode("VlpcUFBPQlMTCFZaXFBQ", "ghodeyuk*8");
        }
    }

    public static String getUfsid(Context context) {
        return SystemUtils.getUfsid();
    }
}
