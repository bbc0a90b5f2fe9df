package app.dashboard;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import app.base.BaseActivity;
import app.protocol.settings.ActivityInjector;

/**
 * Base activity that lazily creates its component manager and hands the
 * default view model creation extras to the holder obtained from it.
 */
public abstract class InjectableActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Component manager, created lazily in {@link #getComponentManager()}.
     */
    public volatile ActivityComponentManager generatedComponent;
    
    /**
     * Lock object for thread-safe component creation.
     */
    public final Object lock = new Object();
    
    /**
     * Injection flag; not read here.
     */
    public boolean injected = false;
    
    public InjectableActivity() {
        addOnContextAvailableListener(new ActivityInjector(this, 1));
    }
    
    /**
     * Creates or returns the component manager for this activity.
     * Uses double-checked locking for thread-safe lazy initialization.
     * 
     * @return The component manager
     */
    public final ActivityComponentManager getComponentManager() {
        if (generatedComponent == null) {
            synchronized (lock) {
                if (generatedComponent == null) {
                    // volatile lets other threads see the finished instance without taking the
                    // lock.
                    generatedComponent = new ActivityComponentManager(this);
                }
            }
        }
        return generatedComponent;
    }
    
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
    
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory rather than replacing it.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only when the application hosts the generated components.
        if (getApplication() instanceof GeneratedComponentManager) {
            // Hilt's activity manager hands the retained scope its saved-state holder and creation extras.
            getComponentManager().initSavedStateHandleHolders();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getApplication() instanceof GeneratedComponentManager) {
            getComponentManager().clearSavedStateHandleHolders();
        }
    }

    @Override
    public final ActivityComponentManager componentManager() {
        return getComponentManager();
    }
}
