package com.vivo.mobilead.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsManagerTest {

    @Test
    public void settingsGoToTheSdkPrefsFileOfTheHostContext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VivoAdManager.getInstance().init(app, "app1");
        Field f = PrefsManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);

        PrefsManager prefs = PrefsManager.getInstance();
        prefs.putLong("t", 5L);
        prefs.putInt("n", 3);
        prefs.putString("s", "v");
        assertEquals(5L, prefs.getLong("t", 0L));
        assertEquals(3, prefs.getInt("n", 0));
        assertEquals("v", prefs.getString("s", null));
        assertEquals(5L, app.getSharedPreferences("mobilead_prefs", Context.MODE_PRIVATE).getLong("t", 0L));
    }
}
