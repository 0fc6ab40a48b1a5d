package com.vivo.plugin.aidl;

// Pay and recharge results sent back by the remote service.
interface IPayAndRechargeCallBack {
    void payResult(String cpOrderNumber, boolean pay, String msg, String exMsg, String orderNumber);

    void rechargeResult(String cpOrderNumber, boolean pay, String msg, String exMsg, String orderNumber);
}
