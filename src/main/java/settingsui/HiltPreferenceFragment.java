package settingsui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import checks.Preconditions2;

import app.di.provider.GeneratedComponentProvider;

import hiltcontext.HiltContextUtils;

import hiltviewmodel.ViewModelFactories;

public abstract class HiltPreferenceFragment extends androidx.preference.b_2 implements GeneratedComponentProvider {
    public Z6.f_2 componentContext;
    public final Object componentLock = new Object();
    public volatile Z6.e_2 componentManager;
    public boolean contextInjected;
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // The volatile field with a second check under the lock creates the manager once, even
        // under concurrent calls.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new Z6.e_2(this);
                }
            }
        }
        return this.componentManager.c();
    }

    @Override
    public final Context getContext() {
        // Returns null while there is no base context and contextInjected is false; otherwise the
        // wrapper is built on demand.
        if (super.getContext() == null && !this.contextInjected) {
            return null;
        }
        initContext();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContext() {
        // Built only once, around the first base context the fragment receives.
        if (this.componentContext == null) {
            this.componentContext = new Z6.f_2(super.getContext(), this);
            this.contextInjected = HiltContextUtils.isGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        // Both onAttach overloads run this block, and the flag limits the component request to the
        // first one.
        if (!this.injected) {
            this.injected = true;
            // Creates the component; the injector has nothing to inject
            ((FragmentEntryPoint) generatedComponent()).getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater so inflated views receive the wrapping context.
        return onGetLayoutInflater.cloneInContext(new Z6.f_2(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        boolean z = true;
        super.onAttach(activity);
        Z6.f_2 fragmentContextWrapper = this.componentContext;
        // A second attach to a different activity fails the check; a first attach, or a repeat
        // attach to the same activity, passes.
        if (fragmentContextWrapper != null && Z6.e_2.b(fragmentContextWrapper) != activity) {
            z = false;
        }
        Preconditions2.checkState(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        if (!this.injected) {
            this.injected = true;
            ((FragmentEntryPoint) generatedComponent()).getClass();
        }
    }
}
