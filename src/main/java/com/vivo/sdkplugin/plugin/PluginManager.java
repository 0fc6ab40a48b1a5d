/*
 * Keeps a process-wide registry of plugin entries. register stores entries in pluginsById keyed by
 * their own package id and records a package-to-key mapping in packageToId. findByPackage follows
 * that mapping into pluginsById. init must run before register, because register reads the host
 * package name from the stored context.
 */
package com.vivo.sdkplugin.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.ims.snow.StringDecoder;
import com.vivo.unionsdk.Logger;

import java.util.HashMap;

public class PluginManager {
    private static PluginManager instance;

    private Context context;
    private HashMap packageToId; // package id -> plugin id
    /**
     * Keyed by each entry's package id; AppInfo.getDisplayName and getUri look parents up here
     * through findById.
     */
    private HashMap pluginsById;

    private PluginManager() {
        packageToId = new HashMap();
        pluginsById = new HashMap();
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public synchronized static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }

        return instance;
    }

    public PluginInfo findByPackage(String packageId) {
        if (TextUtils.isEmpty(packageId) || packageToId.size() <= 0) {
            return null;
        }

        String id = (String)packageToId.get(packageId);
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        return (PluginInfo)pluginsById.get(id);
    }

    public PluginInfo findById(String id) {
        return (PluginInfo)pluginsById.get(id);
    }

    /**
     * Keeps only the first context, stored as its application context; later calls have no effect.
     */
    public void init(Context ctx) {
        if (context != null) {
            return ;
        }

        context = ctx.getApplicationContext();
    }

    /**
     * Drops only the package mapping. findByPackage then returns null for that package, while
     * findById still finds the entry.
     */
    public void removeByPackage(String packageId, int state) {
        packageToId.remove(packageId);
    }

    public void register(String packageId, PluginInfo pluginInfo, PluginInfo appInfo) {
        Logger.debug(StringDecoder.decode("MgYGCws4FghFTQkcIgULGBIOWA==", "ghodeyuk*8"), StringDecoder.decode("FAwERBccFg5DTgJIHQEIFgEOClQIDwYKisX5CEZRNwMIRFhZ", "ghodeyuk*8") + packageId + StringDecoder.decode("S0gMERcLEAVeGFpI", "ghodeyuk*8") + context.getPackageName());
        // Registers only when packageId is the host app's own package; calls for any other package
        // store nothing. The optional appInfo is stored beside pluginInfo, but packageToId points
        // only at pluginInfo.
        if (context.getPackageName().equals(packageId)) {
            synchronized (pluginsById) {
                pluginsById.put(pluginInfo.getPackageId(), pluginInfo);
                if (appInfo != null) {
                    pluginsById.put(appInfo.getPackageId(), appInfo);
                }
            }

            packageToId.put(packageId, pluginInfo.getPackageId());
        }
    }
}
