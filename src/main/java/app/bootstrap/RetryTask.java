/*
 * Re-schedules a job on its owner's scheduler with the attempt count increased by one.
 */
package app.bootstrap;

import guard.CriticalGuard;
import jobs.ScheduledJob;

public final class RetryTask implements CriticalGuard.AsyncAction {

    public final SubscriptionService owner;
    public final ScheduledJob task;
    public final int attempt;
    public RetryTask(final SubscriptionService owner, final ScheduledJob task, final int attempt) {
        this.owner = owner;
        this.task = task;
        this.attempt = attempt;
    }

    @Override
    public final Object execute() {
        // The counter is raised before scheduling, so a task built with attempt 2 schedules the
        // job with 3.
        final int nextAttempt = this.attempt + 1;
        this.owner.scheduler.schedule(this.task, nextAttempt);
        return null;
    }
}
