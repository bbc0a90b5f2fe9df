package app.di;

import android.app.Activity;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class ScopeProvider extends BaseScope {
    public final ScopeProvider selfRef;
    public final AppComponent appModule;
    public final Provider<ActivityRetainedLifecycle> instanceHolder;

    public ScopeProvider(AppComponent appModule) {
        this.selfRef = this;
        this.appModule = appModule;
        // The bare LazyFactory builds a new RetainedLifecycleImpl on every get, and
        // DoubleCheck.provider wraps it.
        this.instanceHolder = DoubleCheck.provider(new LazyFactory<>());
    }

    @Override
    public final ActivityComponentBuilder activityComponentBuilder() {
        // Each activity gets its own AuthComponent over the app component and this scope.
        return new ActivityComponentBuilder() {
            @Override
            public ActivityComponentBuilder activity(Activity activity) {
                return this;
            }

            @Override
            public ActivityComponent build() {
                return new AuthComponent(appModule, selfRef);
            }
        };
    }

    @Override
    public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return this.instanceHolder.get();
    }

    public static final class LazyFactory<T> implements Provider<T> {
        @Override
        public final T  get() {
            // Unchecked cast. T must accept a RetainedLifecycleImpl.
            return (T) new RetainedLifecycleImpl();
        }
    }
}
