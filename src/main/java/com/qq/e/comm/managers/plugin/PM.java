package com.qq.e.comm.managers.plugin;

import android.content.Context;

import com.qq.e.comm.SdkHelper;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;

/**
 * Keeps the ad plugin: the installed one, else the one shipped in the assets; updates it when the
 * status report names a new one, and hands out its POFactory.
 */
public class PM {
    /** The plugin's factory class. The plugin ships with the app's classes, so no class loader is made. */
    private static final String PO_FACTORY = "com.qq.e.comm.plugin.PluginPOFactory";

    private final Context context;
    /**
     * Volatile, so readers see the info reloaded after an update.
     */
    private volatile PluginInfo pluginInfo;
    private POFactory poFactory;

    private final UpdateCallbacks.PluginListener updateListener = new UpdateCallbacks.PluginListener() {
        @Override
        public void onSuccess() {
            GDTLogger.i("ad plugin updated");
            // A POFactory that was already created is not replaced by this reload.
            loadPluginInfo();
        }

        @Override
        public void onFailure() {
            GDTLogger.w("ad plugin update failed");
        }
    };

    public PM(Context context) {
        this.context = context.getApplicationContext();
        loadPluginInfo();
    }

    /**
     * The installed plugin is tried first. If its info does not load, the asset plugin is copied
     * beside it under other names, loaded, and moved into the installed place. If any step fails,
     * pluginInfo is null, so the signature is null and the version is 0.
     */
    private void loadPluginInfo() {
        File pluginFile = PluginPaths.getPluginFile(context);
        File infoFile = PluginPaths.getPluginInfoFile(context);
        PluginInfo info = new PluginInfo(pluginFile, infoFile);
        if (!info.load()) {
            File dir = pluginFile.getParentFile();
            File assetPlugin = new File(dir, "asset_plugin.jar");
            File assetInfo = new File(dir, "asset_plugin.info");
            info = new PluginInfo(assetPlugin, assetInfo);
            // The steps are short-circuited in order: copy, then load, then move. A failed step
            // stops the ones after it.
            if (!SdkHelper.copyAssetPlugin(context, assetPlugin, assetInfo) || !info.load()
                    || !info.moveFiles(pluginFile, infoFile)) {
                GDTLogger.w("no ad plugin installed");
                info = null;
            }
        }
        pluginInfo = info;
    }

    /**
     * Synchronized, so only one factory is made. If creation fails, poFactory stays null and the
     * next call tries again.
     */
    public synchronized POFactory getPOFactory() throws PluginLoadException {
        if (poFactory == null) {
            try {
                poFactory = (POFactory) Class.forName(PO_FACTORY).getDeclaredConstructor().newInstance();
            } catch (Throwable t) {
                throw new PluginLoadException(t);
            }
        }
        return poFactory;
    }

    /** The signature of the installed plugin, or null. */
    public String getLocalSig() {
        return pluginInfo == null ? null : pluginInfo.getMd5();
    }

    public int getPluginVersion() {
        return pluginInfo == null ? 0 : pluginInfo.getVersion();
    }

    /** Downloads and installs the plugin at url; it is used from the next start. */
    public void update(String sig, String url) {
        // Each call makes its own downloader. Its result reaches updateListener.
        PluginDownloader downloader = new PluginDownloader(context);
        downloader.setListener(updateListener);
        downloader.update(sig, url);
    }

    public interface UpdateCallbacks {
        interface PluginListener {
            void onSuccess();

            void onFailure();
        }
    }
}
