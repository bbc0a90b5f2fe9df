package app.scheduler;

import V7.x_2;

import z7.i_2;

public final class DefaultDispatcher extends x_2 {
    public static final DefaultDispatcher instance = new DefaultDispatcher();

    /**
     * Both methods submit to the shared scheduler with the dispatcher context. Only the final
     * boolean differs: false here, true in l0.
     */
    @Override
    public final void k0(i_2 context, Runnable runnable) {
        SchedulerHolder.dispatcher.scheduler.dispatch(runnable, TaskContexts.dispatcherContext, false);
    }

    @Override
    public final void l0(i_2 context, Runnable runnable) {
        SchedulerHolder.dispatcher.scheduler.dispatch(runnable, TaskContexts.dispatcherContext, true);
    }
}
