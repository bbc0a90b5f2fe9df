/*
 * Adds a Hilt fragment component for SearchFragment on top of LocationsBindingFragment's binding
 * and connection handling. The component is made lazily on first request. Attaching builds a
 * context wrapper around the host context, and from then on getContext and layout inflation go
 * through that wrapper so lookups reach the component. Default view-model creation is routed
 * through Hilt's factory.
 */
package fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import common.LocationsBindingFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import kotlin.jvm.functions.Function3;

/**
 * SearchFragment's Hilt base, as for LocationsFragment (app.locations.BaseBindingFragment): the
 * fragment's context and view models come from its Hilt fragment component.
 */
public abstract class BaseViewBindingFragment<VB extends ViewBinding> extends LocationsBindingFragment<VB> implements GeneratedComponentManager<Object> {
    /**
     * Built once by initComponentContext and kept for the fragment's lifetime.
     */
    private ContextWrapper componentContext;
    /**
     * Holds whether Hilt's get-context fix is disabled, read at the moment the wrapper is built.
     */
    private boolean contextInitialized;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    public BaseViewBindingFragment(Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends VB> bindingInflater) {
        super(bindingInflater);
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking with the volatile field makes concurrent first calls share one
        // manager.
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
    public Context getContext() {
        // Before attach this returns null unless the flag above is set; after attach it returns
        // the wrapper in place of the host context.
        if (super.getContext() == null && !this.contextInitialized) {
            return null;
        }
        initComponentContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.componentContext;
        // AndroidX's onAttach(Context) also calls this overload for an activity host, so the
        // wrapper is still null on a first attach; a later attach must be to the same activity.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The clone's component wrapper becomes the context of every view this fragment inflates.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    private void initComponentContext() {
        // Only the first call builds the wrapper and reads the flag; later attaches keep both.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /** The fragment has no injected fields, so the component is only cast. */
    private void inject() {
        // Both onAttach overloads reach this during one attach; the flag keeps it to a single cast
        // of the component.
        if (!this.injected) {
            this.injected = true;
            ((SearchFragmentInjector) generatedComponent()).getClass();
        }
    }
}
