package app.accountdetails;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import app.listeners.ContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectableActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * volatile keeps another thread from seeing a partly constructed manager through the unlocked
     * first check in componentManager().
     */
    public volatile ActivityComponentManager componentManager;
    public final Object lock = new Object();
    public SavedStateHandleHolder dialogHelper;
    public boolean injected = false;

    public InjectableActivity() {
        // Registered in the constructor so it fires as soon as a context is available.
        addOnContextAvailableListener(new ContextAvailableListener(this, 2));
    }

    /** Lazily creates the component manager using double-checked locking. */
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
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The holder is fetched only when the application hosts generated components; otherwise
        // dialogHelper stays null and onDestroy skips clearing it.
        if (getApplication() instanceof GeneratedComponentManager) {
            dialogHelper = componentManager().getSavedStateHandleHolder();
            if (dialogHelper.isInvalid()) {
                // An invalid holder is given the default creation extras so view models can get a
                // saved state handle.
                dialogHelper.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (dialogHelper != null) {
            dialogHelper.clear();
        }
    }
}
