/*
 * Hilt-style base for binding fragments. It lazily creates one FragmentComponentManager, wraps the
 * fragment's context so lookups see the fragment component, and runs a one-time injection step on
 * attach. super.onAttach must run first, because initComponentContext reads super.getContext().
 * The context, the layout inflater and the default ViewModel factory all route through the same
 * component.
 */
package app.locations;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import common.LocationsBindingFragment;

import com.sylevex.ui.locations.ui.LocationsFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import kotlin.jvm.functions.Function3;

public abstract class BaseBindingFragment<viewBinding extends ViewBinding> extends LocationsBindingFragment<viewBinding> implements GeneratedComponentManager<Object> {

    public ContextWrapper componentContext;

    public boolean contextInitialized;

    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public BaseBindingFragment(Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends viewBinding> bindingInflater) {
        super(bindingInflater);
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking on the volatile field creates the manager at most once. The
        // second null check inside the lock stops a late thread from replacing the manager.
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
        // Before attach no wrapper exists, so null is returned. Once contextInitialized is true,
        // the wrapper keeps being returned even after the base context is gone.
        if (super.getContext() == null && !this.contextInitialized) {
            return null;
        }
        initComponentContext();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        // Both onAttach overloads can run during one attach; the flag limits this block to its
        // first run. The casts require the component to be a LocationsFragmentInjector and the
        // subclass to be a LocationsFragment, otherwise a ClassCastException is thrown.
        if (!this.injected) {
            this.injected = true;
            LocationsFragmentInjector injector = (LocationsFragmentInjector) generatedComponent();
            LocationsFragment fragment = (LocationsFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Cloning with the wrapped context means views inflated by this fragment see the component
        // context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    public final void initComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Runs only while componentContext is null, so the wrapper stays bound to the first
            // attached context.
            this.contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper fragmentContextWrapper = this.componentContext;
        boolean sameActivity = false;
        // The check passes when no wrapper exists yet or when the wrapper's activity is this
        // activity. A fragment reattached to a different activity fails it.
        if (fragmentContextWrapper == null || FragmentComponentManager.findActivity(fragmentContextWrapper) == activity) {
            sameActivity = true;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        if (!this.injected) {
            this.injected = true;
            LocationsFragmentInjector injector = (LocationsFragmentInjector) generatedComponent();
            LocationsFragment fragment = (LocationsFragment) this;
            injector.getClass();
        }
    }
}
