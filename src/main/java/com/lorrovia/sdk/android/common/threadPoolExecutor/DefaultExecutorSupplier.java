/*
 * Lazily creates a single process-wide supplier that holds one fixed-size pool for short
 * background work. The pool has one thread per processor, but never fewer than two, and queues
 * extra tasks without limit.
 */
package com.lorrovia.sdk.android.common.threadPoolExecutor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's shared thread pools.
 */
public class DefaultExecutorSupplier {

    private static DefaultExecutorSupplier instance;

    private final ThreadPoolExecutor lightWeightBackgroundTasks;

    private DefaultExecutorSupplier() {
        int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
        lightWeightBackgroundTasks = new ThreadPoolExecutor(threads, threads, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());
        // Lets even core threads exit after 60 idle seconds, so an idle pool holds no threads.
        lightWeightBackgroundTasks.allowCoreThreadTimeOut(true);
    }

    /**
     * Synchronized so that two concurrent first calls cannot create two pools.
     */
    public static synchronized DefaultExecutorSupplier getInstance() {
        if (instance == null) {
            instance = new DefaultExecutorSupplier();
        }
        return instance;
    }

    /**
     * For short tasks such as pings.
     */
    public ThreadPoolExecutor forLightWeightBackgroundTasks() {
        return lightWeightBackgroundTasks;
    }
}
