package com.vivo.plugin.aidl;

// The client side handed to the remote service on registration (version 600 and up).
interface IClient {
}
