/*
 * Wires Hilt injection into a view-binding fragment. It lazily creates one
 * FragmentComponentManager and wraps the host context in a component-aware ContextWrapper. The
 * default ViewModel factory and the layout inflater both go through Hilt. Both onAttach overloads
 * share the injected flag, so the injection step runs once per instance. ensureComponentContext
 * must run before getContext can hand out the wrapper. The constructor always passes
 * HomeFragment's inflater and onAttach casts this to HomeFragment, so a concrete subclass has to
 * be a HomeFragment.
 */
package app.home.actions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.login2.LoginBindingFragment;

import com.sylevex.ui.dashboard.ui.home.HomeFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import kotlin.jvm.functions.Function3;

public abstract class HiltBaseFragment<viewBinding extends ViewBinding> extends LoginBindingFragment<viewBinding> implements GeneratedComponentManager<Object> {
    public ContextWrapper componentContext;
    /**
     * Takes the FragmentGetContextFix flag for the wrapped context. When it is true, getContext
     * keeps returning the wrapper even after the host context becomes null.
     */
    public boolean contextReady;
    /**
     * volatile, so the double-checked creation in generatedComponent publishes a fully built
     * manager to other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Shared by both onAttach overloads, so the injector is fetched at most once even if both are
     * called.
     */
    public boolean injected = false;

    public HiltBaseFragment() {
        super((Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends viewBinding>) (Function3) HomeFragment.HomeFragmentInflater.INSTANCE);
    }

    @Override
    public final Object generatedComponent() {
        // The first check skips the lock once the manager exists. The second check, inside the
        // lock, stops two threads from each creating a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Returns null only when the host context is gone and contextReady is false. Otherwise it
        // returns the wrapper, creating it here if needed.
        if (super.getContext() == null && !this.contextReady) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the framework's default factory so ViewModels requested from this fragment can be
        // created through Hilt.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper is created before injection, so the component sees the wrapped context.
        ensureComponentContext();
        if (this.injected) {
            return;
        }
        this.injected = true;
        HomeFragment_GeneratedInjector injector = (HomeFragment_GeneratedInjector) generatedComponent();
        HomeFragment homeFragment = (HomeFragment) this;
        // getClass() on the injector only forces a null check on the component result.
        injector.getClass();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater superInflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater into a Hilt context wrapper, so views inflated for this fragment
        // carry the component context.
        return superInflater.cloneInContext(FragmentComponentManager.createContextWrapper(superInflater, this));
    }

    /**
     * Builds the wrapper only on the first call and keeps it afterwards. That is why
     * onAttach(Activity) checks that an existing wrapper belongs to the same activity.
     */
    public final void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Preconditions.checkState receives the check that any existing wrapper belongs to this same activity, together
     * with the message about retained fragments.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        Preconditions.checkState(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        if (this.injected) {
            return;
        }
        this.injected = true;
        HomeFragment_GeneratedInjector injector = (HomeFragment_GeneratedInjector) generatedComponent();
        HomeFragment homeFragment = (HomeFragment) this;
        injector.getClass();
    }
}
