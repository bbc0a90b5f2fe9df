package app.ui.handlers;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import app.di.components.ComponentManager;
import app.di.lifecycle.ViewModelFactories;
import app.di.provider.GeneratedComponentProvider;
import app.lifecycle.extras.MutableExtras;
import app.savedstate.BindingSession;

/**
 * Lazily creates a ComponentManager per activity and runs injection when the context becomes
 * available.
 */
public abstract class InjectableActivity extends BaseActivity implements GeneratedComponentProvider {
    public volatile ComponentManager componentManager;
    public BindingSession delegate;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public InjectableActivity() {
        // Registering in the constructor makes injection happen in the context-available callback
        // rather than at construction.
        addOnContextAvailableListener(new InjectionRunnable(this, 0));
    }

    /**
     * Double-checked locking: the volatile field lets readers skip the lock after creation, and
     * the second check under componentLock stops two threads from each creating a manager.
     */
    public final ComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.wrap(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The binding session is used only when the application also provides components.
        // Otherwise delegate stays null.
        if (getApplication() instanceof GeneratedComponentProvider) {
            BindingSession session = getComponentManager().getBindingSession();
            this.delegate = session;
            // Extras are attached only when the session asks for them, and are cleared again in
            // onDestroy.
            if (session.needsExtras()) {
                this.delegate.delegate = (MutableExtras) getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        BindingSession session = this.delegate;
        // delegate is null if onCreate skipped the session, so the clear is guarded.
        if (session != null) {
            session.delegate = null;
        }
    }
}
