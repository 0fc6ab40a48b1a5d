package com.vivo.unionsdk;

import android.content.Context;
import android.content.res.Resources;

/**
 * Keeps the loaded plugin's context and resources; TextResources reads its texts from them.
 */
public class StatsUtil {
    static Context pluginContext;
    /**
     * Both stay null until record runs, and TextResources returns names unchanged until then.
     */
    static Resources pluginResources;

    public static void record(Context context, Resources resources) {
        pluginContext = context;
        pluginResources = resources;
    }
}
