package com.vivo.ic.prefs;

import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Storing through PrefsManager is covered by PrefsManagerTest; these are the base's error paths.
@RunWith(RobolectricTestRunner.class)
public class SharedPrefsHelperTest {

    @Test
    public void refusesUseBeforeInitAndAnEmptyName() {
        SharedPrefsHelper helper = new SharedPrefsHelper() { };
        // Before init a read throws a RuntimeException and a write a NullPointerException; init
        // refuses an empty name.
        assertThrows(RuntimeException.class, () -> helper.getLong("k", 0L));
        assertThrows(NullPointerException.class, () -> helper.putLong("k", 1L));
        assertThrows(RuntimeException.class, () -> helper.init(RuntimeEnvironment.getApplication(), ""));
    }
}
