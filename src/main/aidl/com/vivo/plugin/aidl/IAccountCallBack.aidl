package com.vivo.plugin.aidl;

// Account callback handed to the remote service on registration (below version 600).
interface IAccountCallBack {
}
