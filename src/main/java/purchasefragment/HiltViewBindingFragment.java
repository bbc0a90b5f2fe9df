/*
 * Base class for the purchase fragment that adds Hilt injection to a view-binding fragment. On
 * attach it wraps the host context in a Hilt context wrapper. It then injects the fragment once
 * through the lazily built component, cast to InAppPurchaseFragmentInjector. getContext and the
 * layout inflater both return or use that wrapper, so lookups and inflated views resolve against
 * the fragment's component. The default ViewModel factory is wrapped by Hilt's fragment factory.
 */
package purchasefragment;

import kotlin.jvm.functions.Function3;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;
import app.base.fragment.BaseBindingFragment;
import androidx.viewbinding.ViewBinding;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseFragment;

public abstract class HiltViewBindingFragment<viewBinding extends ViewBinding> extends BaseBindingFragment<viewBinding> implements GeneratedComponentManager<Object> {

  public ContextWrapper contextWrapper;

  /**
   * Set from FragmentGetContextFix when the wrapper is built; when true, getContext keeps
   * returning the wrapper even after the base context becomes null.
   */
  public boolean hasHiltContext;

  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Both onAttach overloads inject, and both can run for a single attach, so this flag limits
   * injection to one call.
   */
  public boolean injected = false;

  public HiltViewBindingFragment(Function3<? super LayoutInflater,? super ViewGroup,? super Boolean,? extends viewBinding> viewBindingInflater) {
  	super(viewBindingInflater);
  }

  /**
   * Returns the component managing injection of this Fragment, creating its manager on first use.
   */
  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the volatile field lets the unlocked first check see a fully built
    // manager, and the lock ensures only one manager is created.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final Context getContext() {
    // Without a base context and without the Hilt flag, getContext returns null, as a detached
    // fragment does, rather than a stale wrapper.
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final void initContextWrapper() {
    if (contextWrapper == null) {
      // The wrapper is built only once, so a later attach reuses it; the Activity overload checks
      // that it still belongs to the same activity.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    // Inject only on the first attach.
    if (!injected) {
      injected = true;
      ((InAppPurchaseFragmentInjector) generatedComponent()).injectFragment(((InAppPurchaseFragment) this));
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning the inflater with a wrapped context makes views inflated for this fragment see its
    // Hilt context.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // A fragment reattached to a different activity would keep a wrapper bound to the old
    // activity, so this check fails fast with an IllegalStateException.
    Preconditions.checkState(contextWrapper == null
        || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    // Inject only on the first attach.
    if (!injected) {
      injected = true;
      ((InAppPurchaseFragmentInjector) generatedComponent()).injectFragment(((InAppPurchaseFragment) this));
    }
  }
}
