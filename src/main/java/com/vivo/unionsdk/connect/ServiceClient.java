/*
 * Connects the app to a remote service over AIDL and holds the state its helper classes share: the
 * bound service, the server version, the reconnect flag and a pending command. connect() may start
 * the remote activity and then posts a delayed bind; ServiceConnectionHandler fills in service and
 * registers callbacks, and the callback objects post results to the main-looper handler.
 * sendCommand keeps its command and binds again, while disconnect unbinds and removes this client
 * from CommandClient.
 */
package com.vivo.unionsdk.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.ims.snow.StringDecoder;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.AppInfo;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;

public class ServiceClient  extends BaseClient {

    /**
     * Null before the first connection and after a disconnect; a registerClient call at those
     * times fails into its catch and only logs.
     */
    ExecuteServiceAIDL service;
    /**
     * Chooses the registration path in ServiceConnectionHandler: below 600 the registerCallBack
     * call, otherwise registerClient.
     */
    int serverVersion = 0;

    /**
     * Set by onServiceDisconnected and cleared at the end of every onServiceConnected; while true,
     * a new connection restores state instead of reporting a connect result.
     */
    boolean reconnecting = false;

    /**
     * Last command handed to sendCommand. The next reconnect sends it and clears it.
     */
    BaseCommand pendingCommand = null;

    private ServiceConnection serviceConnection = new ServiceConnectionHandler(this);

    IClient client = new RemoteClient(this);

    IAccountCallBack accountCallBack = new AccountCallback(this);

    IPayAndRechargeCallBack payCallBack = new PayAndRechargeCallback(this);

    ISinglePayCallBack singlePayCallBack = new SinglePayCallback(this);

    /**
     * Built on the main looper, so the delayed bind and every posted result task run on the main
     * thread.
     */
    Handler handler;

    public ServiceClient(Context context,String appId,int mode,int serverVersion,Callback callback) {
        super(context,appId,mode,callback);
        this.serverVersion = serverVersion;
        handler = new Handler(context.getMainLooper());
        // CommandClient sends its commands through the newest client.
        CommandClient.getInstance().setClient(this);
    }

    public boolean isOldServer() {
        return serverVersion<600;
    }

    @Override
    public void connect() {
        Logger.setStage(Logger.Stage.CONNECT);
        if(!AppInfo.isRemoteRunning()) {
            startRemoteActivity();
        }
        // The bind runs 100 ms later on the main thread, after any activity start above;
        // BindRetryTask reports code 3 if it fails.
        handler.postDelayed(new BindRetryTask(this),100);
    }

    public boolean supportsNewProtocol(){
        return serverVersion < 620;
    }

    final boolean bindService(){
        Intent intentName = new Intent(StringDecoder.decode("BAcCShMQAwQESAsdCA0LVxQCTlRJGwoWExAWDg==","ghodeyuk*8"));
        intentName.setPackage(StringDecoder.decode("BAcCShMQAwQESwMDHwgQHhwF","ghodeyuk*8"));
        intentName.setComponent(new ComponentName(StringDecoder.decode("BAcCShMQAwQESwMDHwgQHhwF","ghodeyuk*8"), StringDecoder.decode("BAcCShMQAwQESAsdCA0LVxQCTlRJJAADDBc0CElxCQ4ANwALAwJJXQ==","ghodeyuk*8")));
        // BIND_AUTO_CREATE creates the service if needed; true means only that binding started,
        // because the connection itself arrives later in ServiceConnectionHandler.
        return context.bindService(intentName, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void startRemoteActivity(){
        try{
            Intent mainIntent  = new Intent();
            mainIntent.setComponent(new ComponentName(StringDecoder.decode("BAcCShMQAwQESwMDHwgQHhwF","ghodeyuk*8"), StringDecoder.decode("BAcCShMQAwQETQkBAAoWHR5FX1FJPQENChc0CF5REQEbHQ==","ghodeyuk*8")));
            // NEW_TASK is needed because the context need not be an activity.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
        }catch(Exception e){
            Logger.error(StringDecoder.decode("NAwEMAo4BQBjVhEHBAEX","ghodeyuk*8"),StringDecoder.decode("BgYbDTUMGQd/SEcBHEQDGBwHT1w=","ghodeyuk*8"));
        }
    }

    /**
     * Releases the binding, so no connection result follows, and stops CommandClient sending
     * through this client. The callback is kept for a result already on its way.
     */
    @Override
    public void disconnect() {
        try {
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException e) {
            // not bound yet: the delayed bind has not run
        }
        CommandClient.getInstance().removeClient(this);
    }

    public int getServerVersion(){
        return serverVersion;
    }

    public ExecuteServiceAIDL getService() {
        return service;
    }

    public void registerClient(int mode){
        try {
            this.mode = mode;
            // mode is stored before the call, so ServiceConnectionHandler uses it on later
            // connections even when this call throws.
            service.registerClient(client, context.getPackageName(),
                    appId,this.mode, 1540);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode("NAwEMAo4BQBjVhEHBAEX","ghodeyuk*8"),StringDecoder.decode("IhAMARUNHAREFEcNT1lF","ghodeyuk*8")+e);
        }
    }

    public void sendCommand(BaseCommand command) {
        Logger.debug(StringDecoder.decode("NAwEMAo4BQBjVhEHBAEX","ghodeyuk*8"),StringDecoder.decode("FQ0MCwsXEAheGBUNAgsRHFUYT0oRDR1KS1kWBEdVBgYLRFhZ","ghodeyuk*8")+command);
        // Overwrites any earlier pending command, so only the latest one is kept.
        pendingCommand = command;
        if(!AppInfo.isRemoteRunning()) {
            startRemoteActivity();
        }
        // A bind is requested on every send; its result is ignored here.
        bindService();
    }
}
