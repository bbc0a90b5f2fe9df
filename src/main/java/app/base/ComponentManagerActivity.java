/*
 * Lazily creates one ActivityComponentManager per activity and routes Hilt's component lookup and
 * saved-state handle holders through it. generatedComponent, componentManager, onCreate and
 * onDestroy each go through getComponentManager, so the manager exists before any of them uses it.
 * onCreate sets up the saved-state holders only when the Application is a
 * GeneratedComponentManager, and onDestroy clears them.
 */
package app.base;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * What Hilt generates into each activity's base (its component manager, view-model factory and saved-state
 * holders); the per-activity bases add only their injector.
 */
public abstract class ComponentManagerActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Being volatile lets the unlocked first null check in getComponentManager see a manager fully
     * published by another thread.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a manager.
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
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
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getApplication() instanceof GeneratedComponentManager) {
            getComponentManager().initSavedStateHandleHolders();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getComponentManager().clearSavedStateHandleHolders();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        return getComponentManager();
    }
}
