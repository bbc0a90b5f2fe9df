package app.scheduler;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DefaultDispatcher extends CoroutineDispatcher {
    public static final DefaultDispatcher instance = new DefaultDispatcher();

    /**
     * Both methods submit to the shared scheduler with the dispatcher context. Only the final
     * boolean differs: false here, true in dispatchYield.
     */
    @Override
    public final void dispatch(CoroutineContext context, Runnable runnable) {
        SchedulerHolder.dispatcher.scheduler.dispatch(runnable, TaskContexts.dispatcherContext, false);
    }

    @Override
    public final void dispatchYield(CoroutineContext context, Runnable runnable) {
        SchedulerHolder.dispatcher.scheduler.dispatch(runnable, TaskContexts.dispatcherContext, true);
    }
}
