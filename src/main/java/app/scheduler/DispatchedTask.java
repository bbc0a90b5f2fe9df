/*
 * Wraps a Runnable as a SchedulerTask that carries a submission time and a task context, runs the
 * wrapped block, and renders a debug string from the block's class name, hex address, time and
 * context.
 */
package app.scheduler;

import kotlinx.coroutines.DebugStringsKt;

import kotlinx.coroutines.scheduling.TaskContext;

public final class DispatchedTask extends SchedulerTask {
    public final Runnable block;

    public DispatchedTask(Runnable runnable, long submissionTime, TaskContext taskContext) {
        super(submissionTime, taskContext);
        this.block = runnable;
    }

    @Override
    public final void run() {
        try {
            // Exceptions from block propagate to the caller once the finally step has run.
            this.block.run();
        } finally {
            this.taskContext.getClass();
        }
    }

    /**
     * Produces e.g. Task[Foo@<hex address of block>, 0, <context>].
     */
    @Override
    public final String toString() {
        Runnable runnable = this.block;
        StringBuilder sb = new StringBuilder("Task[");
        sb.append(runnable.getClass().getSimpleName());
        sb.append('@');
        sb.append(DebugStringsKt.getHexAddress(runnable));
        sb.append(", ");
        sb.append(this.submissionTime);
        sb.append(", ");
        sb.append(this.taskContext);
        sb.append(']');
        return sb.toString();
    }
}
