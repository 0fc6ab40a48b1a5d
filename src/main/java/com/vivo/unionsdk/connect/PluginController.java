/*
 * Drives the loading and connecting of one plugin through an integer state. load asks PluginLoader
 * for the extracted plugin, and PluginLoader answers through onResult. On success a ServiceClient
 * or LocalClient is built and connected, and that client then reports back through onStateChanged.
 * State changes made by these callbacks go through updateState, which notifies PayManager and
 * sends a report.
 */
package com.vivo.unionsdk.connect;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.Toast;

import com.ims.snow.u799;
import com.vivo.unionsdk.AppInfo;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.PayManager;
import com.vivo.unionsdk.StatsUtil;
import com.vivo.unionsdk.TextResources;
import com.vivo.unionsdk.manifest.ManifestReader;
import com.vivo.unionsdk.report.ReportSender;

import java.util.HashMap;
import java.util.Map;

public class PluginController implements BaseClient.Callback, PluginLoader.LoadCallback {
    private Context context;
    private BaseClient plugin;
    private String pluginPath;
    private PluginLoader loader;
    private boolean fromCache = false;
    private int pluginType;
    /**
     * Starts at 1. load sets 2, a failed load sets 5, and other values arrive from the client
     * through onStateChanged.
     */
    private int state = 1;

    public PluginController(Context context, String pluginPath, int pluginType, boolean fromCache) {
        this.context = context.getApplicationContext();
        this.pluginPath = pluginPath;
        this.pluginType = pluginType;
        this.fromCache = fromCache;
        this.loader = new PluginLoader(context, this);
    }

    /**
     * Stores the state and passes it to PayManager. It shows a short toast for states 3 and 4 in
     * non-debuggable builds, then sends a report whose params include the state as a decimal
     * string.
     */
    private void updateState(int newState) {
        state = newState;
        PayManager.getInstance().notifyState(state);
        if ((state == 3 || state == 4) && !AppInfo.isDebuggable()) {
            Toast.makeText(context, TextResources.get(u799.֏("Qg1XQQQfUAkdHQJdSl0GXBRTD11RTVYAQEFGTk8BQlFWQVxJUA4dHQYNSgVUXBBcDwFXTVdSQBxBTkgAQgkLQQBPUFMTHV5bSgFQXBcIDwBXTQpWQEFFThNbEQEZC0AcQ04TW0JQC0EATFBTSx0GWUoBUFwUDg8AXk0KUUBBQE5LAEINWUFdH1BSGB0CXEoGB1wXXQ9dVU1XVEBAEU5PDUJQWkEHSlAOEh1fWUpdUVwQXg8BV00OAkAcQE4SWUIJV0EAT1BSTh1fW0oBXFxMUg8BV00KUUBBE04SWUINWkFdTFAJHB0CXEoGB1xMXQ9dUk0NAkBBQE5PAEIJWUFdSFAOHB1eDEpcVlwQUg8BXk1WVA==",
                    "ghodeyuk*8")), Toast.LENGTH_SHORT).show();
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put(u799.֏("DA0W", "ghodeyuk*8"), u799.֏("Vlxd", "ghodeyuk*8"));
        params.put(u799.֏("EQkDEQA=", "ghodeyuk*8"), String.valueOf(state));
        ReportSender.send(params, context, pluginType, context.getPackageName(), null);
    }

    public BaseClient getPlugin() {
        return plugin;
    }

    /**
     * Only assigns the field; unlike updateState, no notification, toast or report follows.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getPluginPath() {
        return pluginPath;
    }

    public int getState() {
        return state;
    }

    public void load() {
        int previousState = state;
        // state 2 means a load is already under way
        if (previousState == 2) {
            Logger.i(u799.֏("LgYZCw4cByZLVgYPChY=", "ghodeyuk*8"), u799.֏("DgYGEEULEB9fSglICQsXWQYPQRgOBgYQDBcSSg==", "ghodeyuk*8"));
            return;
        }

        state = 2;
        // Non-null info means extraction and resource setup already succeeded, so the connect step
        // runs at once.
        PluginLoader.PluginInfo pluginInfo = loader.getInfo();
        if (pluginInfo == null) {
            Logger.d(u799.֏("LgYZCw4cByZLVgYPChY=", "ghodeyuk*8"), u799.֏("DgYGEElZGC9PWhIPT1lF", "ghodeyuk*8") + fromCache +
                    u799.֏("S0gfFgAwGwJeewgMCkRYWQ==", "ghodeyuk*8") + previousState);
            boolean reload = fromCache;
            // Re-extraction is forced when created from cache or when the last attempt ended in
            // failure state 5. Otherwise PluginLoader decides from its stored markers; for
            // example, fromCache false and previousState 1 gives reload false.
            if (!fromCache && previousState == 5) {
                reload = true;
            }

            loader.load(reload);
        } else {
            onResult(true);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // Any state other than 0 drops the client, so the next successful onResult builds a new
        // one.
        if (state != 0) {
            plugin = null;
        }

        updateState(state);
    }

    /**
     * Keeps the plugin's separate Resources in step with host configuration changes, and does
     * nothing before a load completes.
     */
    public void updateConfiguration(Configuration newConfig) {
        PluginLoader.PluginInfo pluginInfo = loader.getInfo();
        if (pluginInfo != null) {
            Resources res = pluginInfo.getResources();
            if (res != null) {
                res.updateConfiguration(newConfig, context.getResources().getDisplayMetrics());
            }
        }
    }

    @Override
    public void onResult(boolean isSuccess) {
        Logger.d(u799.֏("LgYZCw4cByZLVgYPChY=", "ghodeyuk*8"), u799.֏("CAY9ARYWABlJXS4GHBAEFRkOThRHGxoHBhwGGAoFRw==", "ghodeyuk*8") + isSuccess);
        if (!isSuccess) {
            updateState(5);
        } else {
            if (plugin != null) {
                plugin.disconnect();
            }

            int vercode = AppInfo.getVersionCode(context, u799.֏("BAcCShMQAwQESwMDHwgQHhwF", "ghodeyuk*8"));
            // a service-backed client needs a recent enough installed version for the plugin type
            boolean useService = false;
            if (vercode >= 0) {
                // A vercode below 0 leaves useService false. Type 0 needs at least 9, type 2 at
                // least 600, and other types any non-negative code. For example, type 2 with 599
                // gives false, and type 1 with 3 gives true.
                useService = pluginType != 0 || vercode >= 9;
                useService &= pluginType != 2 || vercode >= 600;
            }

            // For one specific host package, the service client also needs vercode of at least
            // 600, whatever the plugin type.
            useService &= !context.getPackageName().equals(u799.֏("BAcCShMKDwREXUkJHQELGFsdQ04I", "ghodeyuk*8")) || vercode >= 600;
            plugin = useService ? new ServiceClient(context, pluginPath, pluginType, vercode, this) :
                    new LocalClient(context, pluginPath, pluginType, this);
            PluginLoader.PluginInfo pluginInfo = loader.getInfo();
            // getInfo is non-null here, because a true result comes only after initResources
            // filled it or after load found it already set.
            StatsUtil.record(pluginInfo.getContext(), pluginInfo.getResources());
            ManifestReader.init(context);
            plugin.connect();
        }
    }
}
