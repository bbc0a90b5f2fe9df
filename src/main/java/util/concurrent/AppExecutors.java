/*
 * Process-wide, lazily created singleton that holds the app's thread pools and main-thread
 * handler. The disk pool keeps core threads and a bounded queue that every instance would share.
 * The network pool has no core threads and hands each task straight to a thread. Both pools cap at
 * maxPoolSize threads and let idle extra threads end after 60 seconds.
 */
package util.concurrent;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AppExecutors {
    public static final int corePoolSize;
    public static volatile AppExecutors instance;
    public static final int maxPoolSize;
    public static final LinkedBlockingQueue workQueue;
    public final ThreadPoolExecutor diskIoExecutor;
    public final SafeHandler mainHandler;
    public final MainThreadExecutor mainThreadExecutor;
    public final ThreadPoolExecutor networkExecutor;

    static {
        // Core size is the processor count minus one, clamped to the range 2 to 4. For example, 8
        // cores give 4 core and 9 maximum threads, and 2 cores give 2 core and 5 maximum threads.
        int max = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4));
        corePoolSize = max;
        maxPoolSize = max * 2 + 1;
        // With all core threads busy, tasks wait here until 128 are queued. Only then do extra
        // threads up to maxPoolSize start, and after that the default policy rejects with
        // RejectedExecutionException.
        workQueue = new LinkedBlockingQueue(128);
    }

    public AppExecutors() {
        Looper mainLooper = Looper.getMainLooper();
        this.mainHandler = new SafeHandler(mainLooper);
        this.mainThreadExecutor = new MainThreadExecutor();
        int corePoolSize = AppExecutors.corePoolSize;
        TimeUnit timeUnit = TimeUnit.SECONDS;
        this.diskIoExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 60L, timeUnit, workQueue, ThreadFactories.taskThreadFactory);
        // A SynchronousQueue stores nothing, so each task needs an idle thread or a new one. Once
        // maxPoolSize threads are busy, further submissions are rejected.
        this.networkExecutor = new ThreadPoolExecutor(0, maxPoolSize, 60L, timeUnit, new SynchronousQueue(), ThreadFactories.timeoutThreadFactory);
        // Priority 10 is the Android background thread priority for this HandlerThread's looper.
        HandlerThread handlerThread = new HandlerThread("IoHandler", 10);
        handlerThread.start();
        new SafeHandler(handlerThread.getLooper());
    }

    public static AppExecutors getInstance() {
        // Double-checked locking on the volatile instance, so concurrent first calls still create
        // only one AppExecutors.
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    public static final class MainThreadExecutor {}
}
