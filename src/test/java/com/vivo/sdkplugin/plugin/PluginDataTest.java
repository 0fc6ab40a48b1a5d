/*
 * Robolectric tests for the plugin data model. They check that a PluginInfo survives a trip
 * through a map and back. They check that PluginManager stores a plugin only under the host's own
 * package and then shows the parent's title and URI. They also check that DataMasker and
 * FormatChecker mask and validate strings as the expected values show. The manager comes from
 * getInstance and is initialised with the test application before any register call.
 */
package com.vivo.sdkplugin.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.sdkplugin.validation.FormatChecker;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginDataTest {
    /**
     * Robolectric's application; the test shows that register accepts only this application's
     * package name.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mapRoundTripKeepsEveryField() {
        Map map = new HashMap();
        // the keys are the hidden names the code reads and writes; tags are joined with the separator
        String[] keys = {"CBgKCiwd", "FwkdAQsNOhtPVi4M", "Eh0GAA==", "EhsKFiwd", "Bh0bDDEWHg5E", "FAM=", "EhsKFisYGA4=",
                "Fx8L", "CQEMDysYGA4=", "NwAACgA3AAY=", "AgUODQk=", "CBgKChEWHg5E", "CwcIDQstHAZP"};
        for (String key : keys) {
            // Each value is "v" plus its key's length, so an eight-character key gets "v8". The
            // values only need to be non-empty strings that toMap must give back unchanged.
            map.put(key, "v" + key.length());
        }
        map.put("Fh0KFxEQGgVZ", "xQlM=yQlM=");
        // This field holds "1", a number in string form, which must come back as the same string.
        map.put("EQEcDREWBw==", "1");

        // Map equality means toMap writes back exactly these keys with the same values and adds
        // none.
        assertEquals(map, PluginInfo.fromMap(map).toMap());
        // An empty map yields null rather than a PluginInfo with empty fields.
        assertNull(PluginInfo.fromMap(new HashMap()));
    }

    @Test
    public void registryKeepsOnlyTheHostsPluginAndParentWins() {
        PluginManager manager = PluginManager.getInstance();
        manager.init(app);
        PluginInfo parent = new PluginInfo();
        parent.setPackageId("p1");
        parent.setTitle("Parent");
        parent.setUri("parent://");
        PluginInfo plugin = new PluginInfo();
        plugin.setPackageId("own");
        plugin.setTitle("Own");
        plugin.setUri("own://");
        plugin.setParentId("p1");

        // Registering under a foreign package is ignored: nothing is stored, and the plugin keeps
        // its own title and URI.
        manager.register("other.app", plugin, parent);
        assertNull(manager.findByPackage("other.app"));
        assertEquals("Own", plugin.getDisplayName());
        assertEquals("own://", plugin.getUri());

        // Under the host's own package the plugin is stored and the parent can be found by its id.
        // From then on the plugin reports the parent's title and URI.
        manager.register(app.getPackageName(), plugin, parent);
        assertSame(plugin, manager.findByPackage(app.getPackageName()));
        assertSame(parent, manager.findById("p1"));
        assertEquals("Parent", plugin.getDisplayName());
        assertEquals("parent://", plugin.getUri());

        // Removing by package does not remove the plugin from lookups by its own id "own".
        manager.removeByPackage(app.getPackageName(), 0);
        assertNull(manager.findByPackage(app.getPackageName()));
        assertSame(plugin, manager.findById("own"));
    }

    @Test
    public void maskingKeepsEnoughToRecognise() {
        // null gives the empty string, and a one-character input comes back as it is.
        assertEquals("", DataMasker.maskSensitive(null));
        assertEquals("a", DataMasker.maskSensitive("a"));
        // the mask characters are hidden names
        assertEquals("aTQ==", DataMasker.maskSensitive("ab"));
        // Traced from the expectations, the kept part grows with length: "ab" keeps a, "abc" keeps
        // a and c, "abcde" keeps ab and e, and "abcdefgh" keeps abcd and h.
        assertEquals("aTQ==c", DataMasker.maskSensitive("abc"));
        assertEquals("abTUI=e", DataMasker.maskSensitive("abcde"));
        assertEquals("abcdTUI=h", DataMasker.maskSensitive("abcdefgh"));
        // the only fixed-format value is the pattern's own text
        assertEquals("OTNTUJFTg==kDlobRUM=", DataMasker.maskSensitive("OTNfSVwkDlobRUM="));
        // the separated form needs the marker and a full match of a pattern that cannot hold it
        assertFalse(FormatChecker.isValid("userJw==mail"));
        // A plain word with no marker is rejected as well.
        assertFalse(FormatChecker.isValid("user"));
        assertTrue(FormatChecker.matchesPattern("OTNfSVwkDlobRUM="));
        assertFalse(FormatChecker.matchesPattern("13800001111"));
    }
}
