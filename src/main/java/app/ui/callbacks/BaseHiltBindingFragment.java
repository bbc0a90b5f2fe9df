package app.ui.callbacks;

import I7.q_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.Y_2;

import app.di.provider.GeneratedComponentProvider;
import app.base.fragment.BaseBindingFragment;
import app.util.Preconditions2;

import com.sylevex.ui.settings.ui.advanced.splittunneling.home.SplitTunnelingFragment;

public abstract class BaseHiltBindingFragment<viewBinding extends V0.a_2>
    extends BaseBindingFragment<viewBinding> implements GeneratedComponentProvider {
  /**
   * Volatile, so the double-checked read in generatedComponent sees a fully built holder.
   */
  public volatile Z6.e_2 componentHolder;

  public final Object componentLock = new Object();

  public Z6.f_2 componentManager;
  public boolean disableGetContextFix;
  public boolean injected = false;

  public BaseHiltBindingFragment(
      q_2<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends viewBinding> viewBindingFactory) {
    super(viewBindingFactory);
  }

  /** Lazily creates the component holder with double-checked locking. */
  @Override
  public final Object generatedComponent() {
    if (componentHolder == null) {
      synchronized (componentLock) {
        if (componentHolder == null) {
          componentHolder = new Z6.e_2(this);
        }
      }
    }
    return componentHolder.c();
  }

  /** Caches the wrapped context lazily. */
  @Override
  public final Context getContext() {
    // With no base context this returns null, unless disableGetContextFix is set; in that case it
    // returns the value cached by initializeComponentContext.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }

    initializeComponentContext();
    return componentManager;
  }

  @Override
  public final Y_2 getDefaultViewModelProviderFactory() {
    return Y6.a_2.b(
        this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Runs once: both fields are set only by the first call that finds componentManager null.
   */
  public final void initializeComponentContext() {
    if (componentManager == null) {
      componentManager =
          new Z6.f_2(super.getContext(), this);
      disableGetContextFix = W6.a_2.a(super.getContext());
    }
  }

  /** Returns an inflater whose context is wrapped for this fragment. */
  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call wraps the inflater in a new context instead of reusing componentManager.
    return baseInflater.cloneInContext(new Z6.f_2(baseInflater, this));
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    // Both onAttach overloads check this flag, so injection runs at most once per instance.
    if (!injected) {
      injected = true;
      // Injection only checks the component and fragment types here.
      ConnectionState component = (ConnectionState) generatedComponent();
      // Throws ClassCastException unless this fragment is a SplitTunnelingFragment.
      SplitTunnelingFragment fragment = (SplitTunnelingFragment) this;
      component.getClass();
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);

    // A repeat attach must be to the same activity as the cached context, or the state check
    // fails.
    Preconditions2.checkState(
        componentManager == null || Z6.e_2.b(componentManager) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    initializeComponentContext();

    if (!injected) {
      injected = true;
      ConnectionState component = (ConnectionState) generatedComponent();
      SplitTunnelingFragment fragment = (SplitTunnelingFragment) this;
      component.getClass();
    }
  }
}
