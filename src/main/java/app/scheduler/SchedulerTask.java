package app.scheduler;

import g8.a_2;

public abstract class SchedulerTask implements Runnable {
    public long submissionTime;
    public a_2 taskContext;

    public SchedulerTask(long submissionTime, a_2 taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }

    /**
     * Defaults to submission time zero and the shared default task context.
     */
    public SchedulerTask() {
        this(0L, TaskContexts.defaultContext);
    }
}
