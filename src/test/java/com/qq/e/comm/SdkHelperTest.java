package com.qq.e.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.managers.setting.SM;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.util.AdError;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void assertAdError(int internal, int code, String msg) {
        AdError error = SdkHelper.toAdError(internal);
        assertEquals("code of " + internal, code, error.getErrorCode());
        assertEquals("message of " + internal, msg, error.getErrorMsg());
    }

    @Test
    public void mapsInternalCodesToPublicCodes() {
        // the wrappers' own failures
        assertAdError(2001, 2001, "");
        assertAdError(200101, 2001, "");
        assertAdError(200102, 2001, "");
        assertAdError(200103, 2001, "");
        assertAdError(4002, 4002, "");
        // the plugin's codes
        assertAdError(404, 4011, "");
        assertAdError(501, 5004, "");
        assertAdError(603, 2002, "");
        assertAdError(800, 4012, "");
        assertAdError(107035, 4013, "");
        // codes that carry themselves in the message
        assertAdError(400102, 4001, "400102");
        assertAdError(605, 6000, "605");
    }

    @Test
    public void environmentNeedsThePermissionsAndTheDeclaredComponents() {
        assertFalse(SdkHelper.checkEnvironment(app));
        // the permission names are hidden tokens, all "" under the identity decoder
        shadowOf(app).grantPermissions("");
        assertTrue(SdkHelper.checkEnvironment(app));
    }

    @Test
    public void jsonBuildersWriteUnderTheirKeys() throws Exception {
        SM sm = new SM(app);
        sm.updateSUID("suid-1");
        sm.updateSID("sid-1");
        // every key but the sid's is the hidden token "", so later values overwrite earlier ones
        assertEquals("{\"\":\"suid-1\",\"FAEL\":\"sid-1\"}", SdkHelper.settingToJson(sm).toString());
        assertEquals("{}", SdkHelper.settingToJson(null).toString());
        assertEquals("{\"\":0}", SdkHelper.pluginToJson(new PM(app)).toString());
        assertEquals("{}", SdkHelper.pluginToJson(null).toString());
        JSONObject appJson = SdkHelper.appStatusToJson(new APPStatus("app-1", app));
        assertEquals("Game", appJson.opt(""));
        assertEquals("{}", SdkHelper.deviceStatusToJson(null).toString());
    }

    @Test
    public void gzipRoundTrip() {
        byte[] data = "status report".getBytes(StandardCharsets.UTF_8);
        byte[] packed = SdkHelper.gzipCompress(data);
        assertEquals(0x1f, packed[0]);
        assertArrayEquals(data, SdkHelper.gzipDecompress(packed));
        assertNull(SdkHelper.gzipCompress(null));
        assertEquals(0, SdkHelper.gzipDecompress(new byte[0]).length);
        // not gzip: null
        assertNull(SdkHelper.gzipDecompress(data));
    }
}
