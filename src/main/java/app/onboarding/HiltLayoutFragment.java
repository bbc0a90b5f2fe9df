package app.onboarding;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.sylevex.R;

/**
 * Base for the slider fragment with fixed layout fragment_onboarding_slider; it builds a component
 * lazily in c() and wraps context and inflater in Z6.f_2.
 */
public  abstract class HiltLayoutFragment extends Fragment implements c7.b_2 {

    // Volatile for the double-checked locking in c().
    public volatile Z6.e_2 generatedComponent;

    // Used to ensure that only one thread instantiates generatedComponent
    public final Object componentLock = new Object();

    public  Z6.f_2 componentManager;

    public boolean hiltDisabled;
    public boolean injected = false;


    public HiltLayoutFragment() {
        super(R.layout.fragment_onboarding_slider);

    }

    /*
      Get ContextWrapper from Fragment.onGetLayoutInflater and Fragment.getContext
     */
    @Override
    public final Context getContext() {
        // Returns null before attach instead of wrapping a null base context.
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
     * Created only on the first call; hiltDisabled is computed from that same first context.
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
        // Calls the superclass first so the base context exists before the wrapper is created.
        super.onAttach(context);
        initComponentManager();
        // Guarded so the check runs once across both attach overloads.
        if (!injected) {
            injected = true;
            // Nothing is injected; only the component and fragment types are checked.
            OnboardingSliderComponent component = (OnboardingSliderComponent) c();
            OnboardingSliderFragment fragment = (OnboardingSliderFragment) this;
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
        // Checked before initComponentManager: a null manager means first attach, otherwise the
        // activity must be the one already wrapped.
        Y.a_2.j(
                componentManager == null || Z6.e_2.b(componentManager) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initComponentManager();
        if (!injected) {
            injected = true;
            // Nothing is injected; only the component and fragment types are checked.
            OnboardingSliderComponent component = (OnboardingSliderComponent) c();
            OnboardingSliderFragment fragment = (OnboardingSliderFragment) this;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater see the wrapper as their context.
        return inflater.cloneInContext(new Z6.f_2(inflater, this));
    }


    @Override
    public final Object c() {
        // Volatile plus a second check under the lock ensures only one component is ever assigned.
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
