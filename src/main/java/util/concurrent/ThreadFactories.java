/*
 * Two thread factories for the AppExecutors pools. Each names its threads with its own counter
 * starting at 1 and wraps every task so the new thread drops to background priority before running
 * it.
 */
package util.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadFactories {
    public static final ThreadFactory taskThreadFactory = new ThreadFactory() {
        public final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public final Thread newThread(Runnable runnable) {
            // The name has two spaces before "#", so the first thread from this factory is
            // "TaskScheduler  #1". The counter is atomic, so concurrent pool growth never repeats
            // a number.
            return new Thread(new PriorityRunnable(runnable), "TaskScheduler  #" + this.threadCount.getAndIncrement());
        }
    };
    public static final ThreadFactory timeoutThreadFactory = new ThreadFactory() {
        public final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public final Thread newThread(Runnable runnable) {
            // The counter is separate from the task factory's, so numbering restarts at 1, as in
            // "TaskScheduler timeoutThread #1".
            return new Thread(new PriorityRunnable(runnable), "TaskScheduler timeoutThread #" + this.threadCount.getAndIncrement());
        }
    };

    static {
        new AtomicInteger(1);
    }

    public static final class PriorityRunnable implements Runnable {
        public final Runnable delegate;

        public PriorityRunnable(Runnable runnable) {
            this.delegate = runnable;
        }

        @Override
        public final void run() {
            // setThreadPriority(int) changes the calling thread, so it must run inside the new
            // thread, before the delegate, to put the work at background priority 10.
            android.os.Process.setThreadPriority(10);
            this.delegate.run();
        }
    }
}
