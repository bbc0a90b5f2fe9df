package app.di;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Fragment-level contract. It combines every fragment injector with the fragment factory-bundle
 * entry, and FragmentInjector implements it.
 */
public abstract class BaseModule implements app.login.FragmentMembersInjector, app.signup.FragmentMembersInjector, app.onboarding.FragmentMembersInjector, app.onboarding.ChildFragmentMembersInjector, app.home.actions.FragmentMembersInjector, app.locations.FragmentMembersInjector, app.ui.devices.FragmentMembersInjector, app.ui.feedback.FragmentMembersInjector, y6.FragmentMembersInjector, D6.FragmentMembersInjector, E6.FragmentMembersInjector, app.settings.FragmentMembersInjector, app.ui.callbacks.FragmentMembersInjector, J6.FragmentMembersInjector, K6.FragmentMembersInjector, L6.FragmentMembersInjector, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {

}
