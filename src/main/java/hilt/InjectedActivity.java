package hilt;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import components.ComponentManager;

import app.di.provider.GeneratedComponentProvider;

import t0.CreationExtras;

import factories.ViewModelFactories;

import app.ui.handlers.InjectionRunnable;

import support.BindingSession;

public abstract class InjectedActivity extends BaseActivity implements GeneratedComponentProvider {
    /**
     * Volatile so the unlocked null check sees a fully built manager.
     */
    public volatile ComponentManager activityComponent;
    public BindingSession stateHolder;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public InjectedActivity() {
        // Injects once the activity has a context.
        addOnContextAvailableListener(new InjectionRunnable(this, 2));
    }

    public final ComponentManager getActivityComponent() {
        // Double-checked locking: at most one manager is built per activity, even across threads.
        if (this.activityComponent == null) {
            synchronized (this.componentLock) {
                if (this.activityComponent == null) {
                    this.activityComponent = new ComponentManager(this);
                }
            }
        }
        return this.activityComponent;
    }

    @Override // app.di.provider.GeneratedComponentProvider
    public final Object generatedComponent() {
        return getActivityComponent().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // stateHolder is assigned only when the application provides components; otherwise it
        // stays null.
        if ((getApplication() instanceof GeneratedComponentProvider) && (this.stateHolder = getActivityComponent().getBindingSession()).needsExtras()) {
            this.stateHolder.extras = (CreationExtras) getDefaultViewModelCreationExtras();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        BindingSession bindingSession = this.stateHolder;
        // Null when onCreate skipped the binding setup; clearing extras drops the reference held
        // past destruction.
        if (bindingSession != null) {
            bindingSession.extras = null;
        }
    }
}
