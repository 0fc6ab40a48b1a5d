// Stand-in for the ROM's id service (outside code): the ufsid and the ad service's id come from a
// system service of the vendor's ROM that is not on this device, so there are none.
package com.vivo.ic;

public class RomIdService {

    public static String getUfsid() {
        return null;
    }

    public static String getAodId() {
        return null;
    }
}
