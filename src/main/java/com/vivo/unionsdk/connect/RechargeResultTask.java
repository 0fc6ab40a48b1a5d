/*
 * Applies one recharge result to PayManager with the same branching as PayResultTask, but with no
 * order id, so every PayManager call here passes null as the order.
 */
package com.vivo.unionsdk.connect;

import com.ims.snow.StringDecoder;
import com.vivo.unionsdk.PayManager;

class RechargeResultTask implements Runnable{
    final PayAndRechargeCallback parent;
    final boolean success;
    final String resultCode;
    final String extra ;
    RechargeResultTask(PayAndRechargeCallback parent,boolean success,String resultCode,String extra){
        this.parent =parent;
        this.success = success;
        this.resultCode = resultCode;
        this.extra = extra;
    }

    @Override
    public void run() {
        if(success) {
            PayManager.getInstance().onPaySuccess((String)null);
        }else {
            // The literal matches the one in PayResultTask: this code maps to onPayResult(null,
            // false), every other code to onPayFailed.
            if(StringDecoder.decode("UVhfVQ==","ghodeyuk*8").equals(resultCode)) {
                PayManager.getInstance().onPayResult((String)null,false);
            }else{
                PayManager.getInstance().onPayFailed(null,resultCode,extra);
            }
        }
    }
}
