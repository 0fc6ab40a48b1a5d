/*
 * Receives pay and recharge results from the remote service over AIDL and posts each one as a task
 * to the client's main-looper handler, so PayManager runs on the main thread whatever thread
 * delivers the call.
 */
package com.vivo.unionsdk.connect;

import com.ims.snow.StringDecoder;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.unionsdk.Logger;

class PayAndRechargeCallback extends IPayAndRechargeCallBack.Stub {

    final ServiceClient client;
    PayAndRechargeCallback(ServiceClient client){
        super();
        this.client = client;
    }

    @Override
    public void payResult(String cpOrderNumber, boolean pay, String msg,
                          String exMsg, String orderNumber) {
        Logger.debug(StringDecoder.decode("NAwEMAo4BQBjVhEHBAEX","ghodeyuk*8"),StringDecoder.decode("JAcCFAQNVTtLQUcrDggJGxQIQQJHGA4dNxwGHkZMS0gbFgQXBiVFGFpI","ghodeyuk*8")+cpOrderNumber+StringDecoder.decode("S0gdARYMGR91WwgMCkRYWQ==","ghodeyuk*8")+msg);
        // orderNumber is not passed on; the task is keyed by cpOrderNumber, and msg becomes its
        // result code.
        client.handler.post(new PayResultTask(this,pay,cpOrderNumber,msg,exMsg));
    }

    @Override
    public void rechargeResult(String cpOrderNumber, boolean pay, String msg,
                               String exMsg, String orderNumber) {
        Logger.debug(StringDecoder.decode("NAwEMAo4BQBjVhEHBAEX","ghodeyuk*8"),StringDecoder.decode("JAcCFAQNVTlPWw8JHQMAWTYKRlQFCQwPX1kHDklQBhoIATccBh5GTEtIHQEWDBkfdVsIDApEWFk=","ghodeyuk*8")+msg);
        // No order id reaches this task, so RechargeResultTask reports to PayManager with a null
        // order.
        client.handler.post(new RechargeResultTask(this,pay,msg,exMsg));
    }
}
