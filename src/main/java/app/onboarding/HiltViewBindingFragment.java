package app.onboarding;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.content.ContextWrapper;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.base.fragment.BaseBindingFragment;

import com.sylevex.ui.auth.useronboarding.UserOnBoardingFragment;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;
import kotlin.jvm.functions.Function3;

/**
 * Base for view-binding fragments; it builds a component lazily in generatedComponent() and wraps the fragment's
 * context and inflater in a FragmentContextWrapper.
 */
public abstract class HiltViewBindingFragment <viewBinding extends ViewBinding>extends BaseBindingFragment<viewBinding> implements GeneratedComponentManager<Object> {

    // Volatile for the double-checked locking in generatedComponent().
    public volatile  FragmentComponentManager generatedComponent;

    // Used to ensure that only one thread instantiates generatedComponent
    public final Object componentLock = new Object();

    public  ContextWrapper componentManager;

    public boolean hiltDisabled;
    public boolean injected = false;


    public HiltViewBindingFragment(Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends viewBinding> inflater) {
        super(inflater);

    }

    /*
      Get ContextWrapper from Fragment.onGetLayoutInflater and Fragment.getContext
     */
    @Override
    public final Context getContext() {
        // Before attach, super.getContext() is null, so null is returned instead of building a
        // wrapper around a null context.
        if (super.getContext() == null && !hiltDisabled) {
            return null;
        }
        initComponentManager();
        return componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Runs once per fragment; later calls keep the first wrapper, so hiltDisabled reflects the
     * first context seen.
     */
    public final void initComponentManager() {
        if (componentManager == null) {
            componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hiltDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }

    /**
     * Called when the Fragment is attached to a Context.
     *
     * @param context The Fragment's parent's Context.
     */
    @Override
    public final void onAttach(Context context) {
        // super.onAttach must run first so that super.getContext() is non-null when the wrapper is
        // built.
        super.onAttach(context);
        initComponentManager();
        // The flag makes the check run only once, even if both onAttach overloads are called.
        if (!injected) {
            injected = true;
            // Nothing is injected; only the component and fragment types are checked.
            OnboardingComponent component = (OnboardingComponent) generatedComponent();
            UserOnBoardingFragment fragment = (UserOnBoardingFragment) this;
        }
    }

    /**
     * Called when the Fragment is attached to an Activity; checks that it is
     * consistent with {@link #onAttach(Context)}.
     *
     * @param activity The Fragment's parent Activity.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before initComponentManager, so a null manager means first attach; otherwise the
        // attached activity must match the one already wrapped.
        Preconditions.checkState(
                componentManager == null || FragmentComponentManager.findActivity(componentManager) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initComponentManager();
        if (!injected) {
            injected = true;
            // Nothing is injected; only the component and fragment types are checked.
            OnboardingComponent component = (OnboardingComponent) generatedComponent();
            UserOnBoardingFragment fragment = (UserOnBoardingFragment) this;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views receive the wrapped context, not the plain one.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }


    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile read skips the lock once the component exists, and
        // the second check stops two threads from each creating one.
        if (generatedComponent == null) {
            synchronized (componentLock) {
                if (generatedComponent == null) {
                    generatedComponent = new FragmentComponentManager(this);
                }
            }
        }
        return generatedComponent.generatedComponent();
    }
}
