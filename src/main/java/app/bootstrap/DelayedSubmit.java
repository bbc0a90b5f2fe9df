/*
 * Records a failed batch and reschedules its job. run marks the items failed in the service's
 * scheduler, then sets the job's next run time, and always returns null.
 */
package app.bootstrap;

import app.guard.ActionGuard;
import app.storage.TaskScheduler;
import app.transport.ScheduledJob;

public final class DelayedSubmit implements ActionGuard.AsyncAction {
    public final SubscriptionService service;
    public final Iterable items;
    public final ScheduledJob job;
    public final long delayMillis;

    public DelayedSubmit(SubscriptionService service, Iterable items, ScheduledJob job, long delayMillis) {
        this.service = service;
        this.items = items;
        this.job = job;
        this.delayMillis = delayMillis;
    }

    @Override
    public final Object run() {
        SubscriptionService service = this.service;
        TaskScheduler taskScheduler = service.taskScheduler;
        taskScheduler.markFailed(this.items);
        // For example, with delayMillis 30000 and now() returning 1000, the next run time is
        // 31000.
        long delayMs = this.delayMillis + service.clock.now();
        taskScheduler.setNextRunTime(delayMs, this.job);
        return null;
    }
}
