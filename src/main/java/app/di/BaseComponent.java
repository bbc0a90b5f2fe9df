package app.di;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Activity-level contract. It gathers every activity injector, the activity factory-bundle entry
 * and fragment-builder access into one type that AuthComponent implements.
 */
public abstract class BaseComponent implements app.accountdetails.ActivityMembersInjector, app.auth.profile.ActivityMembersInjector, app.dashboard.ActivityMembersInjector, app.viewmodel2.ActivityMembersInjector, x6.ActivityMembersInjector, y6.ActivityMembersInjector, z6.ActivityMembersInjector, A6.ActivityMembersInjector, app.ui.handlers.ActivityMembersInjector, app.ui.base.ActivityMembersInjector, E6.ActivityMembersInjector, F6.ActivityMembersInjector, K6.ActivityMembersInjector, app.ui.extras.ActivityMembersInjector, app.ui.info.ActivityMembersInjector, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
}
