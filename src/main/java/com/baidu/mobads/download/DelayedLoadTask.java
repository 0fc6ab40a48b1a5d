package com.baidu.mobads.download;

/**
 * Asks the config server for a newer container, some time after a load.
 */
class DelayedLoadTask implements Runnable {
    final RemoteContainerLoader loader;
    final boolean includeVersion;

    DelayedLoadTask(RemoteContainerLoader loader, boolean includeVersion) {
        this.loader = loader;
        this.includeVersion = includeVersion;
    }

    @Override
    public void run() {
        // The request runs on a new thread, so the thread that runs this task is not blocked.
        new Thread(new ConfigRequest(this)).start();
    }
}
