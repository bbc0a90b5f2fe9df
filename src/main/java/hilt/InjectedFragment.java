/*
 * Preference fragment base that gives LanguageFragment Hilt injection. On attach it wraps the base
 * context in a component context once and injects the fragment a single time through
 * FragmentInjector. That wrapper is then handed out from getContext and to inflated layouts. The
 * component manager is created lazily with double-checked locking.
 */
package hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceFragmentCompat;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class InjectedFragment extends PreferenceFragmentCompat implements GeneratedComponentManager<Object> {
    public ContextWrapper componentContext;
    public final Object componentLock = new Object();
    public boolean disableGetContext;
    public volatile FragmentComponentManager fragmentComponent;
    public boolean injected = false;

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        if (this.fragmentComponent == null) {
            synchronized (this.componentLock) {
                if (this.fragmentComponent == null) {
                    this.fragmentComponent = new FragmentComponentManager(this);
                }
            }
        }
        return this.fragmentComponent.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Returns null while detached, unless the get-context fix is disabled; in that case the
        // kept wrapper is returned even after detach.
        if (super.getContext() == null && !this.disableGetContext) {
            return null;
        }
        initComponentContext();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initComponentContext() {
        // Built only once, so a later attach reuses the wrapper created for the first context.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        // androidx's onAttach(Context) calls onAttach(Activity) when the fragment is hosted by an
        // activity, so this flag, set before injecting, keeps the fragment from being injected
        // twice.
        if (!this.injected) {
            // The cast below assumes every subclass is a LanguageFragment; any other subclass
            // throws ClassCastException.
            this.injected = true;
            ((FragmentInjector) generatedComponent()).inject((LanguageFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater so that views inflated by this fragment see the component context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws IllegalStateException when an existing wrapper belongs to a different activity
        // than the one now attaching.
        Preconditions.checkState(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        if (!this.injected) {
            this.injected = true;
            ((FragmentInjector) generatedComponent()).inject((LanguageFragment) this);
        }
    }
}
