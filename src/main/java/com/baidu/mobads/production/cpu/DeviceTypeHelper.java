package com.baidu.mobads.production.cpu;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The kind of device: 1 a phone, 2 a tablet (a large or larger screen).
 */
class DeviceTypeHelper {
    static int getDeviceType(Context context) {
        // The mask keeps only the size bits. LARGE and XLARGE give 2; SMALL and NORMAL give 1.
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }
}
