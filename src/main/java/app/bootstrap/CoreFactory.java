/*
 * Builds a SubscriptionService from injected parts. get takes the application context from the
 * module and asks each provider for its value at the moment of the call. It then passes them, with
 * a fresh ViewUtils and AppUtils, to the service constructor. Every call to get creates a new
 * service, and the factory keeps no other state.
 */
package app.bootstrap;

import android.content.Context;

import app.backend.ConfigStore;
import app.factory.ObjectFactory;
import app.guard.ActionGuard;
import app.provider.ValueProvider;
import app.scheduling.ProviderFactory;
import app.storage.AppModule;
import app.storage.SyncEngine;
import app.storage.TaskScheduler;
import app.auth.AppUtils;
import views.ViewUtils;

import java.util.concurrent.Executor;

public final class CoreFactory implements ObjectFactory {
    public final AppModule module;
    public final ValueProvider<ConfigStore> configProvider;
    public final ValueProvider<TaskScheduler> schedulerProvider;
    public final ProviderFactory sessionFactory;
    public final ValueProvider<Executor> executorProvider;
    public final ValueProvider<ActionGuard> bridgeProvider;
    public final ValueProvider<SyncEngine> cacheProvider;

    /**
     * The providers arrive as raw types, so their element types are only checked when get uses
     * them; a provider yielding the wrong type fails inside get, not here.
     */
    public CoreFactory(AppModule appModule, ValueProvider configProvider, ValueProvider schedulerProvider, ProviderFactory sessionFactory, ValueProvider executorProvider, ValueProvider bridgeProvider, ValueProvider cacheProvider) {
        this.module = appModule;
        this.configProvider = configProvider;
        this.schedulerProvider = schedulerProvider;
        this.sessionFactory = sessionFactory;
        this.executorProvider = executorProvider;
        this.bridgeProvider = bridgeProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public final Object get() {
        // sessionFactory is typed only as ProviderFactory, so its result is cast to EventSink, and
        // a mismatched factory throws ClassCastException on each get.
        return new SubscriptionService((Context) this.module.applicationContext, this.configProvider.get(), this.schedulerProvider.get(), (EventSink) this.sessionFactory.get(), this.executorProvider.get(), this.bridgeProvider.get(), new ViewUtils(), new AppUtils(), this.cacheProvider.get());
    }
}
