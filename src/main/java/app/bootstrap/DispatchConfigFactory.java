/*
 * Builds a new DispatchConfig on every get, asking the executor, scheduler and dispatcher
 * providers and the listener factory for their values at that moment.
 */
package app.bootstrap;

import app.factory.ObjectFactory;
import app.guard.ActionGuard;
import app.provider.ValueProvider;
import app.scheduling.ProviderFactory;
import app.storage.TaskScheduler;

import java.util.concurrent.Executor;

public final class DispatchConfigFactory implements ObjectFactory {
    public final ValueProvider<Executor> executorProvider;
    public final ValueProvider<TaskScheduler> schedulerProvider;
    public final ProviderFactory listenerFactory;
    public final ValueProvider<ActionGuard> dispatcherProvider;

    public DispatchConfigFactory(ValueProvider executorProvider, ValueProvider schedulerProvider, ProviderFactory listenerFactory, ValueProvider dispatcherProvider) {
        this.executorProvider = executorProvider;
        this.schedulerProvider = schedulerProvider;
        this.listenerFactory = listenerFactory;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public final Object get() {
        // The listener factory is untyped, so its result is cast to EventSink; a factory producing
        // anything else throws ClassCastException on each call.
        return new DispatchConfig(this.executorProvider.get(), this.schedulerProvider.get(), (EventSink) this.listenerFactory.get(), this.dispatcherProvider.get());
    }
}
