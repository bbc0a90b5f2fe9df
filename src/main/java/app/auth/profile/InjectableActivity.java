package app.auth.profile;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import app.common.BindingSession;
import app.di.factory.ViewModelFactories;
import app.di.manager.ComponentManager;
import app.di.provider.GeneratedComponentProvider;
import app.ui.handlers.InjectionRunnable;

import t0.c_2;

/**
 * Activity base that builds its component manager lazily and passes view model creation extras to
 * the binding session.
 */
public abstract class InjectableActivity extends BaseActivity implements GeneratedComponentProvider {
    public volatile ComponentManager componentManager;
    public boolean injected = false;
    public final Object lock = new Object();
    public BindingSession extrasHolder;

    public InjectableActivity() {
        addContextAvailableListener(new InjectionRunnable(this, 5));
    }

    /**
     * Double-checked locking: componentManager is volatile, so the unlocked read sees a fully
     * built instance, and the lock ensures only one is ever created.
     */
    public final ComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().getComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Extras are stored only when the application itself provides generated components.
        // Otherwise extrasHolder stays null.
        if ((getApplication() instanceof GeneratedComponentProvider)) {
            extrasHolder = componentManager().getBindingSession();
            if (extrasHolder.needsExtras()) {
                extrasHolder.extras = (c_2) getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        BindingSession extrasHolder = this.extrasHolder;
        // Extras are cleared on destroy so the session holds no creation extras past this
        // activity's life.
        if (extrasHolder != null) {
            extrasHolder.extras = null;
        }
    }
}
