package com.baidu.mobads.download;

import android.os.Handler;

import com.ims.snow.StringDecoder;

/**
 * Loads the container on its own thread, then records the host version it was loaded under.
 */
class SaveStateTask implements Runnable {
    private final RemoteContainerLoader loader;
    private final RemoteContainerLoader.ResultCallback callback;
    private final Handler handler;

    SaveStateTask(RemoteContainerLoader loader, RemoteContainerLoader.ResultCallback callback, Handler handler) {
        this.loader = loader;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The version name is saved whether the load succeeds or throws LoadException; a failed
        // load also schedules another load with false. Any other exception skips the save.
        try {
            loader.loadWithCallback(callback, handler);
        } catch (RemoteContainerLoader.LoadException e) {
            loader.scheduleLoad(false);
        }
        // the key that isVersionChanged() reads
        loader.getPrefs().edit().putString(StringDecoder.decode(""), loader.getVersionName()).apply();
    }
}
