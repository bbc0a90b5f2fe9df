/*
 * Holds a `source` and an `action` whose types depend on which interface method is called, and a
 * `kind` that chooses the branch in `execute`. One method wraps a component factory call in a
 * named trace section. Another runs a function on an executor, wiring a cancellation flag to the
 * completer's future. The rest forward to a page size helper or to the subscription service's
 * event store.
 */
package app.bootstrap;

import android.os.Trace;

import components.Component;
import components.ComponentProvider;
import components.ServiceLocator;
import executors.CompleterRunnable;
import executors.DirectExecutor;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import futures.AdapterFuture;
import futures.FutureAdapter;
import guard.CriticalGuard;
import jobs.ScheduledJob;
import lang.Empty;
import pages.Pages;
import paging.Paging;
import kotlin.jvm.internal.Intrinsics;
import series.SeriesPart;
import settingsui.SwitchRunnable;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each method casts `source` and `action` to its own types, so an instance only works through the
 * interface that matches what it was built with.
 */
public final class TracedTask implements CriticalGuard.AsyncAction, ComponentProvider, FutureAdapter.Resolver, Paging.ItemListener {
    public final Object action;
    public final int kind;
    public final Object source;
    public TracedTask(final Object source, final int kind, final Object action) {
        this.kind = kind;
        this.source = source;
        this.action = action;
    }

    @Override
    public SeriesPart createSession(final int n, final int n2) {
        // `source` must be a page size and `action` an `Integer`, which is passed through as the
        // third argument.
        return ((Pages.PageSize)this.source).create(n, n2, (Integer)this.action);
    }

    @Override
    public Object attach(final FutureAdapter.Completer completer) {
        // Runs the function on `source`. The shared flag is set by a listener on the completer's
        // future, which runs on the completing thread, and the flag goes to the runnable that
        // calls the function.
        final Executor executor = (ExecutorService)this.source;
        Intrinsics.checkNotNullParameter(executor, "$this_future");
        final Lambda lambda = (Lambda)this.action;
        final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        final SwitchRunnable runnable = new SwitchRunnable(6, atomicBoolean);
        final DirectExecutor directExecutor = DirectExecutor.INSTANCE;
        final AdapterFuture future = completer.future;
        if (future != null) {
            future.addListener(runnable, directExecutor);
        }
        executor.execute(new CompleterRunnable(atomicBoolean, completer, (Function0)lambda));
        return Empty.VALUE;
    }

    @Override
    public Object provide(final ServiceLocator serviceLocator) {
        final String s = (String)this.source;
        final Component component = (Component)this.action;
        try {
            // The section is named by `source` and ended in `finally`, so it closes even when the
            // factory throws.
            Trace.beginSection(s);
            return component.factory.provide(serviceLocator);
        }
        finally {
            Trace.endSection();
        }
    }

    @Override
    public Object execute() {
        // Kind 0 reports whether the event store has pending events for the job. Any other kind
        // marks the given events as delivered and returns null.
        switch (this.kind) {
            case 0: {
                return ((SubscriptionService)this.source).eventStore.hasPending((ScheduledJob)this.action);
            }
            default: {
                ((SubscriptionService)this.source).eventStore.markDelivered((Iterable)this.action);
                return null;
            }
        }
    }

    /**
     * Builds the executor-and-function form used by `attach`, setting kind 3.
     */
    public TracedTask(final ExecutorService service, final Function0 task) {
        this.kind = 3;
        this.source = service;
        this.action = (Lambda)task;
    }
}
