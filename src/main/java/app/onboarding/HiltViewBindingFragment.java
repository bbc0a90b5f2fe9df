package app.onboarding;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import app.base.fragment.BaseBindingFragment;

import com.sylevex.ui.auth.useronboarding.UserOnBoardingFragment;

/**
 * Base for view-binding fragments; it builds a component lazily in c() and wraps the fragment's
 * context and inflater in Z6.f_2.
 */
public abstract class HiltViewBindingFragment <viewBinding extends V0.a_2>extends BaseBindingFragment<viewBinding> implements c7.b_2 {

    // Volatile for the double-checked locking in c().
    public volatile  Z6.e_2 generatedComponent;

    // Used to ensure that only one thread instantiates generatedComponent
    public final Object componentLock = new Object();

    public  Z6.f_2 componentManager;

    public boolean hiltDisabled;
    public boolean injected = false;


    public HiltViewBindingFragment(I7.q_2<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends viewBinding> inflater) {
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
        return Y6.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Runs once per fragment; later calls keep the first wrapper, so hiltDisabled reflects the
     * first context seen.
     */
    public final void initComponentManager() {
        if (componentManager == null) {
            componentManager = new Z6.f_2(super.getContext(), this);
            hiltDisabled = W6.a_2.a(super.getContext());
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
            OnboardingComponent component = (OnboardingComponent) c();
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
        Y.a_2.j(
                componentManager == null || Z6.e_2.b(componentManager) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initComponentManager();
        if (!injected) {
            injected = true;
            // Nothing is injected; only the component and fragment types are checked.
            OnboardingComponent component = (OnboardingComponent) c();
            UserOnBoardingFragment fragment = (UserOnBoardingFragment) this;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views receive the wrapped context, not the plain one.
        return inflater.cloneInContext(new Z6.f_2(inflater, this));
    }


    @Override
    public final Object c() {
        // Double-checked locking: the volatile read skips the lock once the component exists, and
        // the second check stops two threads from each creating one.
        if (generatedComponent == null) {
            synchronized (componentLock) {
                if (generatedComponent == null) {
                    generatedComponent = new Z6.e_2(this);
                }
            }
        }
        return generatedComponent.c();
    }
}
