package com.vivo.plugin.aidl;

// Single payment results sent back by the remote service.
interface ISinglePayCallBack {
    void payResult(String cpOrderNumber, boolean pay, String msg, String exMsg, String orderNumber);
}
