package app.ui.base;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import app.di.component.ComponentManager;
import app.di.provider.GeneratedComponentProvider;
import app.di.session.BindingSession;
import app.di.viewmodel.ViewModelFactories;
import t0.CreationExtras;
import app.ui.handlers.InjectionRunnable;

/**
 * Activity that sets up its component lazily and, when the application provides a generated
 * component, hands a binding session its view-model creation extras.
 */
public abstract class InjectableActivity extends BaseActivity implements GeneratedComponentProvider {
    /**
     * Must stay volatile so the unlocked null check below never sees a manager reference before
     * its constructor has finished.
     */
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public BindingSession pendingComponent;

    public InjectableActivity() {
        p(new InjectionRunnable(this, 1));
    }

    // Lazily creates the component manager with double-checked locking.
    public final ComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized(this.componentLock) {
                // Re-checked under the lock so two threads that both saw null build only one
                // manager.
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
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
        return ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only then is pendingComponent set; otherwise it stays null, which is why onDestroy
        // checks it.
        if (getApplication() instanceof GeneratedComponentProvider) {
            pendingComponent = getComponentManager().getBindingSession();
            if (pendingComponent.acceptsExtras()) {
                pendingComponent.extras = (CreationExtras) getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the extras so the session stops holding this activity's creation extras after
        // destroy.
        if (pendingComponent != null) { pendingComponent.extras = null; }
    }
}
