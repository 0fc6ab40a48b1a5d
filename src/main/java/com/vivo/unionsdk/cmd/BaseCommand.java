package com.vivo.unionsdk.cmd;

import java.util.HashMap;

/**
 * A command for the remote service: its name and its params.
 */
public class BaseCommand {
    protected HashMap<String, String> params = new HashMap<>();

    public String getName() {
        // Renaming a subclass renames the command sent to the remote service.
        return getClass().getSimpleName();
    }

    public HashMap<String, String> getParams() {
        return params;
    }
}
