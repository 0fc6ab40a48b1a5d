package com.vivo.plugin.aidl;

import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;

// The remote service: callback registration (below version 600), client registration (600 and up)
// and the commands sent through CommandClient.
interface ExecuteServiceAIDL {
    void registerCallBack(String pkg, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack, int orientation, ISinglePayCallBack singlePayCallBack);

    void registerClient(IClient client, String pkg, String appId, int mode, int sdkVersion);

    void registerProcessDeath(IBinder token, String pkg);

    void executeCommand(String pkg, String command, in Map params);
}
