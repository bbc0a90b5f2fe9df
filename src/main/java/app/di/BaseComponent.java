/*
 * Abstract activity-level type that joins the activity component contract, the view-model and
 * fragment-builder entry points, and the per-screen injector interfaces into one type, with no
 * members of its own. AuthComponent is a final subclass, so any abstract method these interfaces
 * add must be implemented there.
 */
package app.di;

import app.auth.profile.AuthActivityCallback;
import app.dashboard.DashboardMembersInjector;
import app.billing2.SetUpDevicesComponent;
import app.di.language.LanguageComponent;
import app.di.notifications.NotificationComponent;
import app.di.settings.SettingsComponent;
import app.di.support.SupportTicketComponent;
import app.di.userconsent.UserConsentComponent;
import app.ui.handlers.ReferAFriendComponent;
import app.vpnpermission.VpnPermissionComponent;
import app.protocol.settings.ProtocolActivityComponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class BaseComponent implements ActivityComponent, AuthActivityCallback, DashboardMembersInjector, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent,
        SettingsComponent, LanguageComponent, UserConsentComponent, SupportTicketComponent, NotificationComponent, SetUpDevicesComponent, VpnPermissionComponent, ReferAFriendComponent, ProtocolActivityComponent, app.viewmodel2.LocationsActivityComponent {
}
