package app.auth.profile;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import androidx.lifecycle.viewmodel.CreationExtras;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import app.ui.handlers.InjectionRunnable;

/**
 * Activity base that builds its component manager lazily and passes view model creation extras to
 * the binding session.
 */
public abstract class InjectableActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentManager;
    public boolean injected = false;
    public final Object lock = new Object();
    public SavedStateHandleHolder extrasHolder;

    public InjectableActivity() {
        addOnContextAvailableListener(new InjectionRunnable(this, 5));
    }

    /**
     * Double-checked locking: componentManager is volatile, so the unlocked read sees a fully
     * built instance, and the lock ensures only one is ever created.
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
        // Extras are stored only when the application itself provides generated components.
        // Otherwise extrasHolder stays null.
        if ((getApplication() instanceof GeneratedComponentManager)) {
            extrasHolder = componentManager().getSavedStateHandleHolder();
            if (extrasHolder.isInvalid()) {
                extrasHolder.setExtras((CreationExtras) getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder extrasHolder = this.extrasHolder;
        // Extras are cleared on destroy so the session holds no creation extras past this
        // activity's life.
        if (extrasHolder != null) {
            extrasHolder.clear();
        }
    }
}
