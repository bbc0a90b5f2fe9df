package app.protocol.settings;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import app.di.lifecycle.ViewModelFactories;
import app.di.managers.ComponentManager;
import app.di.provider.GeneratedComponentProvider;
import app.di.session.BindingSession;
import app.lifecycle.ModelCreationExtras;

public abstract class InjectableActivity extends BaseActivity implements GeneratedComponentProvider {
    /**
     * Created lazily with double-checked locking; volatile makes other threads see the fully built
     * manager.
     */
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public BindingSession state;

    public InjectableActivity() {
        // Injection is registered to run when the context becomes available.
        addContextAvailableListener(new ActivityInjector(this, 0));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A session is created only when the Application provides a generated component. Creation
        // extras are stored only if that session reports itself available.
        if ((getApplication() instanceof GeneratedComponentProvider) && (this.state = getComponentManager().createSession()).isAvailable()) {
            this.state.creationExtras = (ModelCreationExtras) getDefaultViewModelCreationExtras();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the stored extras on destroy so the session stops holding them.
        BindingSession state = this.state;
        if (state != null) {
            state.creationExtras = null;
        }
    }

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
}
