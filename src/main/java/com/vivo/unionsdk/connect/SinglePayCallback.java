/*
 * Receives single-pay results from the remote service over AIDL and posts each one as a
 * SinglePayResultTask to the client's main-looper handler, so PayManager runs on the main thread.
 */
package com.vivo.unionsdk.connect;

import com.ims.snow.StringDecoder;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.Logger;

class SinglePayCallback extends ISinglePayCallBack.Stub {
    final ServiceClient client;
    SinglePayCallback(ServiceClient client){
        super();
        this.client = client;
    }

    @Override
    public void payResult(String cpOrderNumber, boolean pay, String msg,
                          String exMsg, String orderNumber) {
        Logger.debug(StringDecoder.decode("NAwEMAo4BQBjVhEHBAEX","ghodeyuk*8"),StringDecoder.decode("JAcCFAQNVThDXwkECkQ1GAxLaVkLBA0FBhJPS1pZHjoKFxAVAUcKTBUJARcrFlVWCg==","ghodeyuk*8")+cpOrderNumber+StringDecoder.decode("S0gdARYMGR91WwgMCkRYWQ==","ghodeyuk*8")+msg);
        // orderNumber is not passed on; msg becomes the task's result code.
        client.handler.post(new SinglePayResultTask(this,pay,cpOrderNumber,msg,exMsg));
    }
}
