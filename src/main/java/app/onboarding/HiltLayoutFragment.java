package app.onboarding;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.sylevex.R;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base for the slider fragment with fixed layout fragment_onboarding_slider; it builds a component
 * lazily in generatedComponent() and wraps context and inflater in a FragmentContextWrapper.
 */
public  abstract class HiltLayoutFragment extends Fragment implements GeneratedComponentManager<Object> {

    // Volatile for the double-checked locking in generatedComponent().
    public volatile FragmentComponentManager generatedComponent;

    // Used to ensure that only one thread instantiates generatedComponent
    public final Object componentLock = new Object();

    public  ContextWrapper componentManager;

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
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Created only on the first call; hiltDisabled is computed from that same first context.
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
        // Calls the superclass first so the base context exists before the wrapper is created.
        super.onAttach(context);
        initComponentManager();
        // Guarded so the check runs once across both attach overloads.
        if (!injected) {
            injected = true;
            // Nothing is injected; only the component and fragment types are checked.
            OnboardingSliderComponent component = (OnboardingSliderComponent) generatedComponent();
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
        Preconditions.checkState(
                componentManager == null || FragmentComponentManager.findActivity(componentManager) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initComponentManager();
        if (!injected) {
            injected = true;
            // Nothing is injected; only the component and fragment types are checked.
            OnboardingSliderComponent component = (OnboardingSliderComponent) generatedComponent();
            OnboardingSliderFragment fragment = (OnboardingSliderFragment) this;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater see the wrapper as their context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }


    @Override
    public final Object generatedComponent() {
        // Volatile plus a second check under the lock ensures only one component is ever assigned.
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
