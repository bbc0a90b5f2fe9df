/*
 * Base Runnable for scheduled tasks, holding a mutable submission time and task context; the
 * no-argument constructor uses time 0 and TaskContexts.defaultContext.
 */
package app.scheduler;

import kotlinx.coroutines.scheduling.TaskContext;

public abstract class SchedulerTask implements Runnable {
    public long submissionTime;
    public TaskContext taskContext;

    public SchedulerTask(long submissionTime, TaskContext taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }

    public SchedulerTask() {
        this(0L, TaskContexts.defaultContext);
    }
}
