/*
 * Applies one pay result to PayManager on the main thread: success goes to onPaySuccess, and a
 * failure is split by its result code between onPayResult and onPayFailed.
 */
package com.vivo.unionsdk.connect;

import com.ims.snow.StringDecoder;
import com.vivo.unionsdk.PayManager;

class PayResultTask implements Runnable{
    final PayAndRechargeCallback parent;
    final boolean success;
    final String orderId ;
    final String resultCode;
    final String extra ;
    PayResultTask(PayAndRechargeCallback parent,boolean success,String orderId,String resultCode,String extra){
        this.parent =parent;
        this.success = success;
        this.orderId = orderId;
        this.resultCode = resultCode;
        this.extra = extra;
    }

    @Override
    public void run() {
        if(success) {
            PayManager.getInstance().onPaySuccess(orderId);
        }else {
            // A failure whose code equals this fixed decoded value goes to onPayResult with false
            // and without the extra text; any other code, including null, goes to onPayFailed.
            if(StringDecoder.decode("UVhfVQ==","ghodeyuk*8").equals(resultCode)) {
                PayManager.getInstance().onPayResult(orderId,false);
            }else{
                PayManager.getInstance().onPayFailed(orderId,resultCode,extra);
            }
        }
    }
}
