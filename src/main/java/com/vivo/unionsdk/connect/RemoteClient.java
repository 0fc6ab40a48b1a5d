package com.vivo.unionsdk.connect;

import com.vivo.plugin.aidl.IClient;

/**
 * This client as the remote service sees it (registration from version 600 on).
 */
class RemoteClient extends IClient.Stub {
    /**
     * The ServiceClient this binder stands for on the remote side.
     */
    final ServiceClient client;

    RemoteClient(ServiceClient client) {
        this.client = client;
    }
}
