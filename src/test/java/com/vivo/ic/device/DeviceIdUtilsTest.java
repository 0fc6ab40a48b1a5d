package com.vivo.ic.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdUtilsTest {

    @Test
    public void givesTheImeiOrTheFallbackWhenTheLookupFails() {
        Context ctx = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setImei("861234567890123");
        // With the permission the IMEI itself is returned.
        shadowOf(tm).setReadPhoneStatePermission(true);
        assertEquals("861234567890123", DeviceIdUtils.getImei(ctx));

        // Without the permission the lookup fails and the fixed fallback string comes back; a null
        // context gives the same.
        shadowOf(tm).setReadPhoneStatePermission(false);
        assertEquals("VlpcUFBPQlMTCFZaXFBQ", DeviceIdUtils.getImei(ctx));
        assertEquals("VlpcUFBPQlMTCFZaXFBQ", DeviceIdUtils.getImei(null));
    }
}
