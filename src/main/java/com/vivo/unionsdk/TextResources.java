package com.vivo.unionsdk;

/**
 * Texts of the sdk, looked up by name among the loaded plugin's string resources. A name that is
 * not found is returned as it is.
 */
public class TextResources {

    public static String get(String name) {
        if (StatsUtil.pluginResources == null || StatsUtil.pluginContext == null) {
            return name;
        }
        int id = StatsUtil.pluginResources.getIdentifier(name, "string", StatsUtil.pluginContext.getPackageName());
        // getIdentifier gives 0 for an unknown name. For example, "pay_title" with no such string
        // comes back as "pay_title".
        return id == 0 ? name : StatsUtil.pluginResources.getString(id);
    }
}
