package com.vivo.mobilead.util;

import java.net.NetworkInterface;
import java.util.Collections;

import android.os.Build;

import com.vivo.ic.RomIdService;

/**
 * ROM and hardware facts sent with ad requests.
 */
public class SystemUtils {

    /**
     * The ROM's build display id.
     */
    public static String getRomVersion() {
        return Build.DISPLAY;
    }

    /**
     * The Wi-Fi MAC address as aa:bb:..., or an empty string when the device hides it.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the Wi-Fi interface counts. Every other interface is skipped.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                // A wlan0 without a hardware address ends the search with "" and tries no other
                // interface.
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // For example, the bytes 0x0A and 0x1B give "0a:1b".
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            VADLog.e("SystemUtils", "getMacAddress", e);
        }
        // Reached with no wlan0 or after a logged error. A null interface list also lands here,
        // because Collections.list then throws.
        return "";
    }

    /**
     * The id of the ROM's ad service, asked of the ROM's id service; a device without it has none.
     */
    public static String getAodId() {
        return RomIdService.getAodId();
    }
}
