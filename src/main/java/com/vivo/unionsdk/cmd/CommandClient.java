package com.vivo.unionsdk.cmd;

import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.connect.ServiceClient;

/**
 * Sends commands to the remote service through the current ServiceClient.
 */
public class CommandClient {
    private static CommandClient instance;
    private ServiceClient client;

    /**
     * Synchronized so that only one instance is created.
     */
    public static synchronized CommandClient getInstance() {
        if (instance == null) {
            instance = new CommandClient();
        }
        return instance;
    }

    public void setClient(ServiceClient client) {
        this.client = client;
    }

    /**
     * Drops the route only when it still points at the given client.
     */
    public void removeClient(ServiceClient client) {
        // An identity check: cleanup by an old client cannot clear a newer client set since.
        if (this.client == client) {
            this.client = null;
        }
    }

    /**
     * Sent at once while the service is connected; otherwise the client keeps the command and
     * binds. Only a reconnect sends a kept command, so one kept before the first connection waits
     * for a reconnect. Without a ServiceClient the command is dropped.
     */
    public void sendCommandToServer(String packageName, BaseCommand command) {
        if (client == null) {
            Logger.w("CommandClient", "no service client, command dropped: " + command.getName());
            return;
        }
        // A null service means not connected yet, so the command goes to the client to keep.
        ExecuteServiceAIDL service = client.getService();
        if (service == null) {
            client.sendCommand(command);
            return;
        }
        try {
            service.executeCommand(packageName, command.getName(), command.getParams());
        } catch (RemoteException e) {
            // A failed call is only logged. The command is neither kept nor retried.
            Logger.w("CommandClient", "send failed: " + command.getName(), e);
        }
    }
}
