// Stand-in for the remote billing and sign-in service app (outside code): it keeps what the client
// registers and the commands it sends, and reports a payment as unpaid unless setPaid(true) was called.
package com.vivo.plugin.remote;

import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RemoteExecuteService extends ExecuteServiceAIDL.Stub {
    public String packageName;
    public String appId;
    public int orientation;
    public IClient client;
    public IBinder deathToken;
    public final List<String> commands = new ArrayList<>();
    public final List<Map> commandParams = new ArrayList<>();
    private IPayAndRechargeCallBack payCallBack;
    private ISinglePayCallBack singlePayCallBack;
    private boolean paid = false;

    @Override
    public void registerCallBack(String pkg, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
            int orientation, ISinglePayCallBack singlePayCallBack) throws RemoteException {
        this.packageName = pkg;
        this.payCallBack = payCallBack;
        this.orientation = orientation;
        this.singlePayCallBack = singlePayCallBack;
    }

    @Override
    public void registerClient(IClient client, String pkg, String appId, int mode, int sdkVersion) throws RemoteException {
        this.client = client;
        this.packageName = pkg;
        this.appId = appId;
    }

    @Override
    public void registerProcessDeath(IBinder token, String pkg) {
        this.deathToken = token;
    }

    @Override
    public void executeCommand(String pkg, String command, Map params) {
        commands.add(command);
        commandParams.add(params);
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /**
     * Ends a payment; an unpaid one carries the given result code.
     */
    public void finishPay(String cpOrderNumber, String resultCode, String extra) throws RemoteException {
        payCallBack.payResult(cpOrderNumber, paid, resultCode, extra, null);
    }

    public void finishRecharge(String resultCode, String extra) throws RemoteException {
        payCallBack.rechargeResult(null, paid, resultCode, extra, null);
    }

    public void finishSinglePay(String cpOrderNumber, String resultCode, String extra) throws RemoteException {
        singlePayCallBack.payResult(cpOrderNumber, paid, resultCode, extra, null);
    }
}
