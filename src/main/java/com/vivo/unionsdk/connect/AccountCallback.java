package com.vivo.unionsdk.connect;

import com.vivo.plugin.aidl.IAccountCallBack;

/**
 * Account callback registered with servers below version 600.
 */
class AccountCallback extends IAccountCallBack.Stub {
    /**
     * Kept so the callback can reach the ServiceClient that registered it.
     */
    final ServiceClient client;

    AccountCallback(ServiceClient client) {
        this.client = client;
    }
}
