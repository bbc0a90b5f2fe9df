/*
 * Holds an executor, task scheduler, event sink and action guard as final fields; DeferredAction
 * kind 0 runs a CallbackDispatcher through its dispatcher.
 */
package app.bootstrap;

import app.guard.ActionGuard;
import app.storage.TaskScheduler;

import java.util.concurrent.Executor;

public final class DispatchConfig {
    public final Executor executor;
    public final TaskScheduler scheduler;
    public final EventSink listener;
    public final ActionGuard dispatcher;

    public DispatchConfig(Executor executor, TaskScheduler taskScheduler, EventSink eventSink, ActionGuard actionGuard) {
        this.executor = executor;
        this.scheduler = taskScheduler;
        this.listener = eventSink;
        this.dispatcher = actionGuard;
    }
}
