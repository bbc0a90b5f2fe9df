/*
 * Base fragment that connects a view-binding fragment to Hilt. It builds its
 * FragmentComponentManager on first use, wraps the base context and layout inflater in the
 * component's context wrapper, and supplies Hilt's view model factory. The wrapped context and the
 * get-context flag are created together on first attach or on the first getContext call, and then
 * kept. Attach runs the injection step once per instance and, for an Activity attach, requires the
 * same activity as any earlier attach.
 */
package app.ui.callbacks;

import kotlin.jvm.functions.Function3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.content.ContextWrapper;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import dagger.hilt.internal.GeneratedComponentManager;
import app.base.fragment.BaseBindingFragment;
import dagger.hilt.internal.Preconditions;

import com.sylevex.ui.settings.ui.advanced.splittunneling.home.SplitTunnelingFragment;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class BaseHiltBindingFragment<viewBinding extends ViewBinding>
    extends BaseBindingFragment<viewBinding> implements GeneratedComponentManager<Object> {
  /**
   * volatile makes the double-checked creation in generatedComponent publish a fully built manager
   * to other threads.
   */
  public volatile FragmentComponentManager componentHolder;

  /**
   * Used only to guard the creation of componentHolder.
   */
  public final Object componentLock = new Object();

  public ContextWrapper componentManager;
  public boolean disableGetContextFix;
  /**
   * Set on first attach so that the entry-point step runs once, even when both onAttach overloads
   * fire.
   */
  public boolean injected = false;

  public BaseHiltBindingFragment(
      Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends viewBinding> viewBindingFactory) {
    super(viewBindingFactory);
  }

  /** Lazily creates the component holder with double-checked locking. */
  @Override
  public final Object generatedComponent() {
    if (componentHolder == null) {
      synchronized (componentLock) {
        if (componentHolder == null) {
          componentHolder = new FragmentComponentManager(this);
        }
      }
    }
    return componentHolder.generatedComponent();
  }

  /** Caches the wrapped context lazily. */
  @Override
  public final Context getContext() {
    // Before attach the base context is null, and null is returned unless the flag read at wrapper
    // creation disabled this fix.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }

    initializeComponentContext();
    return componentManager;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is passed in as the delegate that Hilt's factory builds on.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public final void initializeComponentContext() {
    // The wrapper and the flag are set only here and only once, so a later attach reuses them;
    // this is why onAttach(Activity) checks the activity.
    if (componentManager == null) {
      componentManager =
          FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /** Returns an inflater whose context is wrapped for this fragment. */
  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
    // A fresh inflater is cloned on every call, bound to a wrapper around the base inflater.
    return baseInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseInflater, this));
  }

  @Override
  public final void onAttach(Context context) {
    // AndroidX's base onAttach(Context) forwards to onAttach(Activity) when a host activity
    // exists, so the activity check and the injection may already have run by the next line.
    super.onAttach(context);
    initializeComponentContext();
    if (!injected) {
      injected = true;
      // Injection only checks the component and fragment types here.
      DefaultViewModelFactories.FragmentEntryPoint component = (DefaultViewModelFactories.FragmentEntryPoint) generatedComponent();
      component.getClass();
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);

    // This runs before initializeComponentContext, so on a first attach componentManager is null
    // and the check passes. On a later attach, the stored wrapper must resolve to this same
    // activity, or IllegalStateException is thrown.
    Preconditions.checkState(
        componentManager == null || FragmentComponentManager.findActivity(componentManager) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    initializeComponentContext();

    if (!injected) {
      injected = true;
      DefaultViewModelFactories.FragmentEntryPoint component = (DefaultViewModelFactories.FragmentEntryPoint) generatedComponent();
      component.getClass();
    }
  }
}
