package app.ui.base;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import app.ui.handlers.InjectionRunnable;

/**
 * Activity that sets up its component lazily and, when the application provides a generated
 * component, hands its saved-state holder the view-model creation extras.
 */
public abstract class InjectableActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Must stay volatile so the unlocked null check below never sees a manager reference before
     * its constructor has finished.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public InjectableActivity() {
        addOnContextAvailableListener(new InjectionRunnable(this, 1));
    }

    // Lazily creates the component manager with double-checked locking.
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized(this.componentLock) {
                // Re-checked under the lock so two threads that both saw null build only one
                // manager.
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only then is the saved-state holder set up; otherwise there is none, which is why
        // clearing it in onDestroy is a no-op.
        if (getApplication() instanceof GeneratedComponentManager) {
            getComponentManager().initSavedStateHandleHolders();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the extras so the holder stops holding this activity's creation extras after
        // destroy.
        getComponentManager().clearSavedStateHandleHolders();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        return getComponentManager();
    }
}
