/*
 * Base activity that wires Hilt injection. The constructor registers an InjectionRunnable as a
 * context-available listener, and a lazily built ActivityComponentManager supplies the generated
 * component. Hilt's view model factory is layered over the default factory of the superclass.
 * onCreate and onDestroy set up and clear the manager's saved-state holders, but only when the
 * Application implements GeneratedComponentManager.
 */
package app.auth.profile;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import app.ui.handlers.InjectionRunnable;

public abstract class InjectableActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    public volatile ActivityComponentManager componentManager;
    public boolean injected = false;
    public final Object lock = new Object();

    public InjectableActivity() {
        addOnContextAvailableListener(new InjectionRunnable(this, 5));
    }

    /**
     * Double-checked locking on the volatile field and the private lock object makes concurrent
     * first calls share one manager.
     */
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only when the application hosts the generated components.
        if ((getApplication() instanceof GeneratedComponentManager)) {
            // Hilt's activity manager hands the retained scope its saved-state holder and creation extras.
            componentManager().initSavedStateHandleHolders();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Uses the same check as onCreate, so the holders are cleared only when they could have
        // been set up.
        if (getApplication() instanceof GeneratedComponentManager) {
            componentManager().clearSavedStateHandleHolders();
        }
    }
}
