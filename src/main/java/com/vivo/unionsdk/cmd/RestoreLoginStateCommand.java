package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.plugin.PluginInfo;

import org.json.JSONObject;

/**
 * Hands the registered plugin, and its parent, back to the remote service after a reconnect.
 */
public class RestoreLoginStateCommand extends BaseCommand {

    public void setCommandPrams(PluginInfo info) {
        // Merged into params, so a key from the info overwrites an earlier value under the same
        // name.
        params.putAll(info.toMap());
    }

    public void addParentParam(PluginInfo parent) {
        // The parent goes as one JSON text under "parent".
        params.put("parent", new JSONObject(parent.toMap()).toString());
    }
}
