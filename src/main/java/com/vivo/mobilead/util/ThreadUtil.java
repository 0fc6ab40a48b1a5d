package com.vivo.mobilead.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for the SDK's file work, so tasks run in the order they are given.
 */
public class ThreadUtil {

    /**
     * A task that throws does not stop later ones: the executor starts a new thread and keeps the
     * order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void runInBackground(Runnable task) {
        EXECUTOR.execute(task);
    }
}
