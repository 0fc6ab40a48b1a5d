/*
 * Reacts to connectivity broadcasts: the first time a connection type other than 0 is seen, it
 * asks SdkManager to retry pending tasks and then initialization.
 */
package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ims.snow.StringDecoder;
import com.vivo.ic.NetUtils;
import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.util.VADLog;

public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Once set it is never reset here, so every later broadcast only logs and returns for the life
     * of this receiver instance.
     */
    private boolean connected = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        VADLog.i(StringDecoder.decode("NQ0fCxcNEBlkXRMrBwULHhAZeF0EDQYSAAs=", "ghodeyuk*8"), StringDecoder.decode("CAY9AQYcHB1PGAkNG0QGERQFTV0=", "ghodeyuk*8"));
        if (connected) {
            VADLog.w(StringDecoder.decode("NQ0fCxcNEBlkXRMrBwULHhAZeF0EDQYSAAs=", "ghodeyuk*8"), StringDecoder.decode("DwkcRAEcFAcGGBUNGxEXFw==", "ghodeyuk*8"));
            return;
        }
        int netType = NetUtils.getConnectionType(context);
        // 0 means no connection
        if (netType != 0) {
            VADLog.i(StringDecoder.decode("NQ0fCxcNEBlkXRMrBwULHhAZeF0EDQYSAAs=", "ghodeyuk*8"), StringDecoder.decode("CQ0bEwoLHktJVwkGCgcRHBE=", "ghodeyuk*8"));
            connected = true;
            // Pending tasks are retried before init, in that order, and both calls happen within
            // onReceive.
            SdkManager.getInstance().retryPendingTasks();
            SdkManager.getInstance().retryInit();
        }
    }
}
