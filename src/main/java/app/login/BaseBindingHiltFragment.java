package app.login;

import app.functions.ViewBindingInflater;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import app.di.provider.GeneratedComponentProvider;

import app.component.ComponentContextWrapper;
import app.component.FragmentComponentHolder;

import app.binding.LayoutBinding;

import app.context.HiltContextUtils;

import app.util.Preconditions2;

import app.viewmodel.ViewModelFactories;

import com.sylevex.ui.auth.faLogin.FALoginFragment;

import app.base.fragment.BaseBindingFragment;

/**
 * Base for fragments that get dependencies from a generated component. The component is made
 * lazily, and the context is wrapped so inflated views can reach it.
 */
public abstract class BaseBindingHiltFragment<viewBinding extends LayoutBinding> extends BaseBindingFragment<viewBinding> implements GeneratedComponentProvider {
    public ComponentContextWrapper componentContext;
    public boolean contextReady;
    public volatile FragmentComponentHolder component;
    public final Object componentLock;
    public boolean injected;

    public BaseBindingHiltFragment(ViewBindingInflater<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends viewBinding> viewBindingInflater) {
        super(viewBindingInflater);
        this.componentLock = new Object();
        this.injected = false;
    }

    @Override // app.di.provider.GeneratedComponentProvider
    public final Object generatedComponent() {
        // The volatile field lets the unlocked read skip the lock once the holder is set. The
        // second check inside the lock stops two threads from creating two holders.
        if (this.component == null) {
            synchronized (this.componentLock) {
                if (this.component == null) {
                    this.component = new FragmentComponentHolder(this);
                }
            }
        }
        return this.component.generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // Before attach this returns null like the base Fragment. Once a wrapper exists it is
        // returned instead of the raw context, even without one if isHiltContext accepted it.
        if (super.getContext() == null && !this.contextReady) {
            return null;
        }
        ensureContextReady();
        return this.componentContext;
    }

    @Override // androidx.lifecycle.HasDefaultViewModelProviderFactory
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.createFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureContextReady() {
        // The wrapper is built only once. Later attaches reuse it, which is why onAttach(Activity)
        // checks that it still wraps the same activity.
        if (this.componentContext == null) {
            Context context = super.getContext();
            this.componentContext = new ComponentContextWrapper(context, this);
            this.contextReady = HiltContextUtils.isHiltContext(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextReady();
        // The injected flag stops a second injection when both onAttach overloads run or the
        // fragment attaches again.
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
        // The inflater is cloned around a wrapper so views inflated here see the component
        // context.
        return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ComponentContextWrapper componentContextWrapper = this.componentContext;
        // A fragment reattached to a different activity would keep a wrapper around the old one,
        // so this check rejects it.
        Preconditions2.checkArgument(componentContextWrapper == null || FragmentComponentHolder.unwrap(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextReady();
        if (!this.injected) {
            this.injected = true;
            GeneratedInjector injector = (GeneratedInjector) generatedComponent();
            FALoginFragment fragment = (FALoginFragment) this;
            injector.getClass();
        }
    }
}
