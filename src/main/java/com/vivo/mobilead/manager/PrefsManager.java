package com.vivo.mobilead.manager;

import com.vivo.ic.BaseLib;
import com.vivo.ic.prefs.SharedPrefsHelper;

/**
 * The ad SDK's settings, kept in its own preference file of the application context.
 */
public class PrefsManager extends SharedPrefsHelper {

    private static final String PREFS_NAME = "mobilead_prefs";
    private static PrefsManager instance;

    private PrefsManager() {
        // BaseLib.init must come first. The context at the first getInstance stays in use for
        // good.
        init(BaseLib.getContext(), PREFS_NAME);
    }

    public static synchronized PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager();
        }
        return instance;
    }
}
