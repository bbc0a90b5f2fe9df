/*
 * Connects a view-binding fragment to a Hilt fragment component. It lazily creates a
 * FragmentComponentManager, replaces the fragment's context and layout inflater with
 * component-aware wrappers, and routes the default ViewModel factory through Hilt. Both onAttach
 * overloads prepare the wrapped context first, then run a one-time injection step guarded by the
 * injected flag. The context wrapper is built once, on the first ensureContextReady call that
 * finds none cached.
 */
package app.login;

import kotlin.jvm.functions.Function3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import androidx.viewbinding.ViewBinding;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import com.sylevex.ui.auth.faLogin.FALoginFragment;

import app.base.fragment.BaseBindingFragment;

public abstract class BaseBindingHiltFragment<viewBinding extends ViewBinding> extends BaseBindingFragment<viewBinding> implements GeneratedComponentManager<Object> {
    public ContextWrapper componentContext;
    public boolean contextReady;
    public volatile FragmentComponentManager component;
    public final Object componentLock;
    public boolean injected;

    public BaseBindingHiltFragment(Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends viewBinding> viewBindingInflater) {
        super(viewBindingInflater);
        this.componentLock = new Object();
        this.injected = false;
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        // The outer volatile read skips the lock once the manager exists. The inner check stops
        // two racing threads from each creating a manager.
        if (this.component == null) {
            synchronized (this.componentLock) {
                if (this.component == null) {
                    this.component = new FragmentComponentManager(this);
                }
            }
        }
        return this.component.generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // Before attachment, with no host context and the flag unset, this returns null rather
        // than wrapping a null context.
        if (super.getContext() == null && !this.contextReady) {
            return null;
        }
        ensureContextReady();
        return this.componentContext;
    }

    @Override // androidx.lifecycle.HasDefaultViewModelProviderFactory
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureContextReady() {
        if (this.componentContext == null) {
            Context context = super.getContext();
            this.componentContext = FragmentComponentManager.createContextWrapper(context, this);
            // contextReady records whether the get-context fix is disabled. When it is true,
            // getContext keeps returning the cached wrapper even after super.getContext() becomes
            // null.
            this.contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextReady();
        if (!this.injected) {
            this.injected = true;
            // The casts check the component and fragment types; nothing else is injected
            GeneratedInjector injector = (GeneratedInjector) generatedComponent();
            FALoginFragment fragment = (FALoginFragment) this;
            injector.getClass();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Cloning the inflater with a wrapped context gives views inflated for this fragment the
        // component-aware context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContextWrapper = this.componentContext;
        // Rejects reattachment to a different activity once a wrapper exists, because the cached
        // wrapper was built from the first one.
        Preconditions.checkArgument(componentContextWrapper == null || FragmentComponentManager.findActivity(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextReady();
        // When both onAttach overloads run for one attachment, the shared flag limits the
        // injection step to the first of them.
        if (!this.injected) {
            this.injected = true;
            GeneratedInjector injector = (GeneratedInjector) generatedComponent();
            FALoginFragment fragment = (FALoginFragment) this;
            injector.getClass();
        }
    }
}
