/*
 * Gives UserConsentFragment Hilt's fragment plumbing: it creates the fragment's component lazily
 * and wraps the context and layout inflater so lookups reach that component. It also sends default
 * view-model creation through Hilt's factory. Attaching drives it: onAttach builds the context
 * wrapper and runs inject once, and getContext then returns the wrapper instead of the host's
 * context.
 */
package diagnostics;

import kotlin.jvm.functions.Function3;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.base.fragment.BaseBindingFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/** Hilt base of UserConsentFragment: its view models come from the graph's factory. */
public abstract class BindingFragment<viewBinding extends ViewBinding>
    extends BaseBindingFragment<viewBinding> implements GeneratedComponentManager<Object> {
  public volatile FragmentComponentManager componentHolder;
  public final Object componentLock = new Object();
  public ContextWrapper componentManager;
  public boolean disableGetContextFix;
  public boolean injected = false;

  public BindingFragment(
      Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends viewBinding> viewBindingFactory) {
    super(viewBindingFactory);
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking on componentLock, with the volatile field, makes concurrent first
    // calls share one FragmentComponentManager.
    if (componentHolder == null) {
      synchronized (componentLock) {
        if (componentHolder == null) {
          componentHolder = new FragmentComponentManager(this);
        }
      }
    }
    return componentHolder.generatedComponent();
  }

  @Override
  public final Context getContext() {
    // Before attach the host context is null, and unless the get-context fix is disabled the
    // fragment reports no context at all.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentManager;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the default one, so view models known to Hilt come from the graph and
    // the rest come from the default factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final void initializeComponentContext() {
    if (componentManager == null) {
      componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this clone see the component wrapper as their context.
    return baseInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseInflater, this));
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    inject();
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // AndroidX's onAttach(Context) also calls this overload when the host is an activity, so on a
    // first attach the wrapper is still null; any later attach must be to the same activity.
    Preconditions.checkState(
        componentManager == null || FragmentComponentManager.findActivity(componentManager) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    inject();
  }

  /** Runs once per instance; the fragment takes nothing from its component. */
  private void inject() {
    initializeComponentContext();
    // The flag limits this to one run, even though both onAttach overloads reach it.
    if (!injected) {
      injected = true;
      generatedComponent().getClass();
    }
  }
}
