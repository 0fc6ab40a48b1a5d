/*
 * Applies one single-pay result to PayManager on the main thread, with the same branching as
 * PayResultTask: success, one fixed result code, or any other failure.
 */
package com.vivo.unionsdk.connect;

import com.ims.snow.StringDecoder;
import com.vivo.unionsdk.PayManager;

class SinglePayResultTask implements Runnable{
    final SinglePayCallback parent;
    final boolean success;
    final String orderId ;
    final String resultCode;
    final String extra ;
    SinglePayResultTask(SinglePayCallback parent,boolean success,String orderId,String resultCode,String extra){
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
            // The comparison is written as constant.equals(resultCode), so a null code raises no
            // error and falls through to onPayFailed.
            if(StringDecoder.decode("UVhfVQ==","ghodeyuk*8").equals(resultCode)) {
                PayManager.getInstance().onPayResult(orderId,false);
            }else{
                PayManager.getInstance().onPayFailed(orderId,resultCode,extra);
            }
        }
    }
}
