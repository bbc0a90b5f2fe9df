package app.di;

import app.di2.DoubleCheckProvider;
import app.di2.ScopedProvider;
import app.retained.RetainedLifecycle;
import app.vmlifecycle.RetainedLifecycleState;

public final class ScopeProvider extends BaseScope {
    public final ScopeProvider selfRef;
    public final AppComponent appModule;
    public final ScopedProvider<RetainedLifecycle> instanceHolder;

    public ScopeProvider(AppComponent appModule) {
        this.selfRef = this;
        this.appModule = appModule;
        // The bare LazyFactory builds a new RetainedLifecycleState on every get, and
        // DoubleCheckProvider.scope wraps it.
        this.instanceHolder = DoubleCheckProvider.scope(new LazyFactory<>());
    }

    @Override
    public final BillingUtil activityBuilder() {

        ScopeProvider scope = (ScopeProvider)this.selfRef;
        Object appModule = this.appModule;

        // The activity builder reuses BillingUtil's generic two-field constructor to carry the app
        // component and this scope.
        BillingUtil util = new BillingUtil(appModule, scope);

        return util;
    }

    @Override
    public final RetainedLifecycle retainedLifecycle() {
        return this.instanceHolder.get();
    }

    public static final class LazyFactory<T> implements ScopedProvider<T> {
        @Override
        public final T  get() {
            // Unchecked cast. T must accept a RetainedLifecycleState.
            return (T) new RetainedLifecycleState();
        }
    }
}
