package app.scheduler;

import V7.Y_2;

import z7.i_2;

public class SchedulerDispatcher extends Y_2 {
    public TaskScheduler scheduler;

    /**
     * Both dispatch paths hand work to the same scheduler and differ only in the flag value
     * passed.
     */
    @Override
    public final void k0(i_2 context, Runnable runnable) {
        TaskScheduler.dispatchDefault(this.scheduler, runnable, 6);
    }

    @Override
    public final void l0(i_2 context, Runnable runnable) {
        TaskScheduler.dispatchDefault(this.scheduler, runnable, 2);
    }
}
