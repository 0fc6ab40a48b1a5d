// Stand-in for the device's OAID service (outside code): the id comes from a vendor system service
// that is not on this device, so there is none.
package com.vivo.mobilead.util;

public class OaidHelper {

    private static final OaidHelper INSTANCE = new OaidHelper();

    public static OaidHelper getInstance() {
        return INSTANCE;
    }

    public String getOaid() {
        return null;
    }
}
