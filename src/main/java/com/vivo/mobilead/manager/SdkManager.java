package com.vivo.mobilead.manager;

import android.text.TextUtils;

import com.vivo.mobilead.error.AdRequests;
import com.vivo.mobilead.util.ThreadUtil;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the SDK's requests again once the network is back: the queued tasks, and the config fetch
 * of init while no config is held.
 */
public class SdkManager {

    private static final String TAG = "SdkManager";
    private static SdkManager instance;
    /**
     * Guarded by this object's lock.
     */
    private final List<Callable> pendingTasks = new ArrayList<>();

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    /**
     * Queues a request to run at the next retryPendingTasks.
     */
    public synchronized void addPendingTask(Callable task) {
        if (task != null) {
            pendingTasks.add(task);
        }
    }

    /**
     * Runs every queued task once, in queue order, in the background.
     */
    public void retryPendingTasks() {
        final List<Callable> tasks;
        synchronized (this) {
            // The queue is copied and cleared under the lock. Tasks added during the run wait for
            // the next retry, and no task runs twice.
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        for (final Callable task : tasks) {
            // Tasks are submitted in queue order. One failing does not stop the rest, and a failed
            // task is not queued again.
            ThreadUtil.runInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.call();
                    } catch (Exception e) {
                        VADLog.e(TAG, "pending task failed", e);
                    }
                }
            });
        }
    }

    /**
     * Fetches the ad config again when none is held and the app id is known.
     */
    public void retryInit() {
        final String appId = VivoAdManager.getInstance().getVivoAppID();
        // Nothing is fetched when a config is already held or there is no app id yet.
        if (AdConfigManager.getInstance().getAdConfig() != null || TextUtils.isEmpty(appId)) {
            return;
        }
        final AdRequests.AdFetcher fetcher = new AdRequests.AdFetcher(appId, null);
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                fetcher.fetchAd();
            }
        });
    }
}
