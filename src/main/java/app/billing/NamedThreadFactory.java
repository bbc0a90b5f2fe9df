/*
 * Thread factory that wraps the default one and names its threads PlayBillingLibrary-1,
 * PlayBillingLibrary-2 and so on.
 */
package app.billing;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    /**
     * Numbering starts at 1, and getAndIncrement keeps the numbers distinct when threads are made
     * concurrently.
     */
    public final AtomicInteger threadCount = new AtomicInteger(1);
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    @Override
    public final Thread newThread(Runnable r) {
        AtomicInteger atomicInteger = this.threadCount;
        Thread newThread = this.defaultFactory.newThread(r);
        newThread.setName("PlayBillingLibrary-" + String.valueOf(atomicInteger.getAndIncrement()));
        return newThread;
    }
}
