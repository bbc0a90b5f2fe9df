/*
 * Base activity that lazily creates one Hilt ActivityComponentManager per instance and routes
 * component lookup, the default view-model factory and saved-state handling through it. The
 * constructor registers an ActivityInjector of kind 0, so its one-time setup runs when a context
 * becomes available.
 */
package app.protocol.settings;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class InjectableActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile because getComponentManager reads it outside the lock in its double-checked
     * creation.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public InjectableActivity() {
        addOnContextAvailableListener(new ActivityInjector(this, 0));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed to Hilt's activity factory helper, which returns the
        // factory this activity's view models are built with.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved-state holder is set up only when the Application provides a generated
        // component; it takes the creation extras only while it has none.
        if (getApplication() instanceof GeneratedComponentManager) {
            getComponentManager().initSavedStateHandleHolders();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the stored extras on destroy so the holder stops holding them.
        getComponentManager().clearSavedStateHandleHolders();
    }

    public final ActivityComponentManager getComponentManager() {
        // The unlocked check keeps later calls free of locking; the second check inside the lock
        // stops two threads that both saw null from creating two managers.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final ActivityComponentManager componentManager() {
        return getComponentManager();
    }
}
