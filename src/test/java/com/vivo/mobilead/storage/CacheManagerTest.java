package com.vivo.mobilead.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void storeOpensItsDatabaseButTheSchemaTokenIsNoSql() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CacheManager manager = CacheManager.getInstance();
        manager.init(app);
        Field f = CacheManager.class.getDeclaredField("handler");
        f.setAccessible(true);
        Handler handler = (Handler) f.get(manager);

        CacheEntry entry = new CacheEntry("k", "d");
        manager.insertEntry(entry);
        shadowOf(handler.getLooper()).idle();
        // The database is created under its name token, but the schema token fails the open, so
        // the insert fails and each failed open gives its use count back.
        assertTrue(app.getDatabasePath("EQEZCwoJEAVLXBQMBEoBGw==").exists());
        assertEquals(-1L, entry.getRowId());
        assertTrue(manager.loadEntries().isEmpty());
        Field count = CacheManager.class.getDeclaredField("refCount");
        count.setAccessible(true);
        assertEquals(0, ((AtomicInteger) count.get(manager)).get());
    }

    @Test
    public void placeholdersWithEmptyValuesStay() {
        Map<String, String> values = new LinkedHashMap<>();
        values.put("__A__", "1");
        values.put("__B__", "");
        assertEquals("x=1&y=__B__&z=1", CacheEntry.replacePlaceholders("x=__A__&y=__B__&z=__A__", values));
        assertEquals("__A__", CacheEntry.replacePlaceholders("__A__", null));
    }
}
