/*
 * Coroutine dispatcher that forwards every task to its TaskScheduler through dispatchDefault;
 * normal dispatch and yield differ only in the integer passed (6 versus 2).
 */
package app.scheduler;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.ExecutorCoroutineDispatcher;

public class SchedulerDispatcher extends ExecutorCoroutineDispatcher {
    /**
     * Not set in this class, so it must be assigned before the first dispatch.
     */
    public TaskScheduler scheduler;

    @Override
    public final void dispatch(CoroutineContext context, Runnable runnable) {
        TaskScheduler.dispatchDefault(this.scheduler, runnable, 6);
    }

    @Override
    public final void dispatchYield(CoroutineContext context, Runnable runnable) {
        TaskScheduler.dispatchDefault(this.scheduler, runnable, 2);
    }
}
