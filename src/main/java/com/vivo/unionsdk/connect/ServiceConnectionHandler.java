/*
 * Handles connect and disconnect events for a ServiceClient and reads and writes its fields
 * directly. On connect it stores the service interface and registers callbacks according to the
 * server version. A first connection then reports a result code. A connection after a disconnect
 * instead tells the server about the reconnect, restores the login state of the app's plugin and
 * sends any pending command. A disconnect clears the service, marks the client as reconnecting and
 * resets PayManager.
 */
package com.vivo.unionsdk.connect;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.ims.snow.StringDecoder;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.plugin.PluginInfo;
import com.vivo.sdkplugin.plugin.PluginManager;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.PayManager;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;

class ServiceConnectionHandler implements ServiceConnection{
    final ServiceClient client;
    ServiceConnectionHandler(ServiceClient client){
        super();
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.service = ExecuteServiceAIDL.Stub.asInterface(service);
        boolean success;
        try {
            // Below 600 the account, pay and single-pay callbacks are registered with the current
            // screen orientation; from 600 on the IClient is registered instead, together with a
            // new Binder for process death.
            if (client.serverVersion<600) {
                client.service.registerCallBack(client.context.getPackageName(), client.accountCallBack, client.payCallBack,client.context.getResources().getConfiguration().orientation,client.singlePayCallBack);
            } else {
                client.service.registerClient(client.client, client.context.getPackageName(),client.appId,client.mode, 1540);
                client.service.registerProcessDeath(new Binder(),client.context.getPackageName());
            }
            // Only RemoteException is caught; any other exception from registration leaves this
            // method.
            success = true;
        } catch (RemoteException e) {
            success = false;
            e.printStackTrace();
        }
        Logger.debug(StringDecoder.decode("NAwEMAo4BQBjVhEHBAEX","ghodeyuk*8"),StringDecoder.decode("CAY8ARcPHAhPewgGAQEGDRAPBhgVDQgNFg0QGQoFRw==","ghodeyuk*8")+success+StringDecoder.decode("S0gCLRYrEAhFVgkNDBBFRFU=","ghodeyuk*8")+client.reconnecting);
        // A first connection reports 0 on success or 4 when registration threw RemoteException.
        if(!client.reconnecting) {
            if (success) {
                client.callback.onConnectResult(0);
            } else {
                client.callback.onConnectResult(4);
            }
        }else{
            //重连：通知服务端，并恢复登录状态和未发送的命令
            CommandClient.getInstance().sendCommandToServer(client.context.getPackageName(),new ClientReconnectRemoteCommand());
            // The plugin registered under this app's own package is looked up; when none is found,
            // no restore command is sent.
            PluginInfo mainPluginInfo = PluginManager.getInstance().findByPackage(client.context.getPackageName());
            if(mainPluginInfo!=null){
                Logger.info(StringDecoder.decode("NAwEMAo4BQBjVhEHBAEX","ghodeyuk*8"),StringDecoder.decode("CAY8ARcPHAhPewgGAQEGDRAPBhgLBwgNC1kaG0NcWg==","ghodeyuk*8")+mainPluginInfo.getName());
                RestoreLoginStateCommand restoreCommand = new RestoreLoginStateCommand();
                restoreCommand.setCommandPrams(mainPluginInfo);
                // A parent plugin is added only when the plugin has a parent id and that id
                // resolves to a known plugin.
                if(mainPluginInfo.hasParentId()){
                    PluginInfo parentH5= PluginManager.getInstance().findById(mainPluginInfo.getParentId());
                    if(parentH5!=null){
                        Logger.info(StringDecoder.decode("NAwEMAo4BQBjVhEHBAEX","ghodeyuk*8"),StringDecoder.decode("CAY8ARcPHAhPewgGAQEGDRAPBhgXGhtECgkcDxc=","ghodeyuk*8")+parentH5.getName());
                        restoreCommand.addParentParam(parentH5);
                    }
                }
                CommandClient.getInstance().sendCommandToServer(client.context.getPackageName(),restoreCommand);
            }
            // The pending command is sent after the login restore, so the restore goes out first,
            // and only once.
            if(client.pendingCommand!=null) {
                CommandClient.getInstance().sendCommandToServer(client.context.getPackageName(),client.pendingCommand);
                client.pendingCommand = null;
            }
        }
        // Reset on every connection, even after a failed registration, so the next connection
        // counts as a first one unless a disconnect comes in between.
        client.reconnecting = false;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.debug(StringDecoder.decode("NAwEMAo4BQBjVhEHBAEX","ghodeyuk*8"),StringDecoder.decode("CAY8ARcPHAhPfA4bDAsLFxAIXl0DRE8KBBQQSxcY","ghodeyuk*8")+name);
        // Cleared so that getService returns null while no service is bound.
        client.service = null;
        client.reconnecting = true;
        PayManager.getInstance().resetState();
    }
}
