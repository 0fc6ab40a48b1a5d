/*
 * Performs the delayed service bind that connect() schedules, logs the result, and reports code 3
 * when bindService returns false.
 */
package com.vivo.unionsdk.connect;

import com.ims.snow.StringDecoder;
import com.vivo.unionsdk.Logger;

class BindRetryTask implements Runnable{
    final ServiceClient client;
    BindRetryTask(ServiceClient client){
        this.client = client;
    }
    @Override
    public void run() {
        boolean res = client.bindService();
        Logger.debug(StringDecoder.decode("NAwEMAo4BQBjVhEHBAEX","ghodeyuk*8"),StringDecoder.decode("DgYGECwXAwRBXRVETwkkCR49T0oUAQAKRURV","ghodeyuk*8")+client.serverVersion+StringDecoder.decode("S0gdARYMGR8X","ghodeyuk*8")+res);
        // On true nothing is reported here, because the result arrives later through
        // ServiceConnectionHandler; the callback may be null.
        if(!res&&client.callback!=null){
            client.callback.onConnectResult(3);
        }
    }
}
