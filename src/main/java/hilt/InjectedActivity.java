/*
 * Base activity that builds one Hilt activity component manager on first use and exposes it as
 * both the generated component and the component manager. It routes default ViewModel creation
 * through Hilt, sets up saved-state holders on create when the application provides components,
 * and clears them on destroy.
 */
package hilt;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import app.ui.handlers.InjectionRunnable;

public abstract class InjectedActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so that a thread skipping the lock sees a fully built manager during the
     * double-checked creation.
     */
    public volatile ActivityComponentManager activityComponent;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public InjectedActivity() {
        // Injects once the activity has a context.
        addOnContextAvailableListener(new InjectionRunnable(this, 2));
    }

    public final ActivityComponentManager getActivityComponent() {
        if (this.activityComponent == null) {
            synchronized (this.componentLock) {
                // The second check stops two threads that both saw null from creating two
                // managers.
                if (this.activityComponent == null) {
                    this.activityComponent = new ActivityComponentManager(this);
                }
            }
        }
        return this.activityComponent;
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        return getActivityComponent().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory gets the framework default factory as its fallback.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The saved-state holder is set up only when the application provides components;
        // otherwise there is none.
        if (getApplication() instanceof GeneratedComponentManager) {
            getActivityComponent().initSavedStateHandleHolders();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A no-op when onCreate skipped the holder; clearing extras drops the reference held
        // past destruction.
        getActivityComponent().clearSavedStateHandleHolders();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Returns the same lazily built manager that generatedComponent uses.
        return getActivityComponent();
    }
}
