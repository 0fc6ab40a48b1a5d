package com.vivo.mobilead.manager;

import android.text.TextUtils;

import com.ims.snow.StringDecoder;
import com.vivo.ic.BaseLib;
import com.vivo.ic.device.DeviceIdUtils;

/**
 * Keeps the first IMEI that could be read, for the requests made while it cannot be read.
 */
public class DeviceIdManager {

    private static DeviceIdManager instance;
    private String imei;

    public static synchronized DeviceIdManager getInstance() {
        if (instance == null) {
            instance = new DeviceIdManager();
        }
        return instance;
    }

    /**
     * The kept IMEI, or an empty string while none has been read.
     */
    public synchronized String getCachedImei() {
        // The IMEI is looked up again on every call until a usable value is kept. From then on the
        // kept value is returned without asking again.
        if (TextUtils.isEmpty(imei)) {
            String value = DeviceIdUtils.getImei(BaseLib.getContext());
            // DeviceIdUtils gives this literal when the lookup fails.
            if (!TextUtils.isEmpty(value) && !StringDecoder.decode("VlpcUFBPQlMTCFZaXFBQ", "ghodeyuk*8").equals(value)) {
                imei = value;
            }
        }
        // The result is never null.
        return imei == null ? "" : imei;
    }
}
