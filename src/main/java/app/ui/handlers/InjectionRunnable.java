/*
 * Runs one-time setup for an activity when its context becomes available, with caseIndex choosing
 * which activity type target is and what is done. Most branches check the activity's injected
 * flag, set it, then fetch the activity's generated component and cast it to that activity's
 * component interface. Branch 5 also hands the activity to the component through onActivityReady.
 * Branch 6 instead installs the AppCompat delegate's view factory and restores its state.
 * InjectableActivity in this package registers this listener with index 0 from its constructor.
 */
package app.ui.handlers;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import app.auth.profile.AuthActivityCallback;
import app.billing2.InjectableSetUpDevicesActivity;
import app.billing2.SetUpDevicesComponent;
import hilt.InjectedActivity;
import app.di.language.LanguageComponent;
import app.di.notifications.NotificationComponent;
import app.di.notifications.NotificationInjectable;
import app.di.settings.SettingsComponent;
import app.di.support.SupportTicketComponent;
import app.di.support.SupportTicketInjectable;
import app.di.userconsent.UserConsentComponent;
import app.di.userconsent.UserConsentInjectable;
import com.sylevex.ui.auth.AuthActivity;
import com.sylevex.ui.notifications.NotificationActivity;
import com.sylevex.ui.permissions.userconsent.UserConsentActivity;
import com.sylevex.ui.referafriend.ReferAFriendActivity;
import com.sylevex.ui.settings.SettingsActivity;
import com.sylevex.ui.settings.ui.general.language.LanguageActivity;
import com.sylevex.ui.setupdevices.SetUpDevicesActivity;
import com.sylevex.ui.support.SupportTicketActivity;

public final class InjectionRunnable implements OnContextAvailableListener {
    // Selects which activity this listener prepares once its context is available
    public final int caseIndex;
    /**
     * Held as AppCompatActivity and narrowed per branch. A target that is not the type its branch
     * casts to throws ClassCastException.
     */
    public final AppCompatActivity target;

    /**
     * Takes the activity first and the index second, the reverse order of ClickHandler's
     * constructor.
     */
    public InjectionRunnable(AppCompatActivity d_, int i) {
        this.caseIndex = i;
        this.target = d_;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Indexes 0 to 7 have their own branches. Any other value runs the default branch for the
        // user consent activity.
        switch (this.caseIndex) {
            case 0:
                InjectableActivity target = (InjectableActivity) this.target;
                // The flag makes setup idempotent: a second context-available callback for the
                // same activity finds it true and returns without touching the component.
                if (!target.injected) {
                    // Set before generatedComponent is called, so the flag is already true even if
                    // the lookup throws.
                    target.injected = true;
                    // generatedComponent creates the ActivityComponentManager on first use through
                    // the double-checked lock in InjectableActivity and returns its component.
                    ReferAFriendComponent referAFriendComponent = (ReferAFriendComponent) target.generatedComponent();
                    ReferAFriendActivity referAFriendActivity = (ReferAFriendActivity) target;
                    // getClass dereferences the component, so a null component fails here with
                    // NullPointerException.
                    referAFriendComponent.getClass();
                    return;
                }
                return;
            case 1:
                // Uses the same check and lookup as branch 0, but for a different base class with
                // its own injected flag.
                app.ui.base.InjectableActivity injectableSettingsActivity = (app.ui.base.InjectableActivity) this.target;
                if (!injectableSettingsActivity.injected) {
                    injectableSettingsActivity.injected = true;
                    SettingsComponent settingsComponent = (SettingsComponent) injectableSettingsActivity.generatedComponent();
                    SettingsActivity settingsActivity = (SettingsActivity) injectableSettingsActivity;
                    settingsComponent.getClass();
                    return;
                }
                return;
            case 2:
                InjectedActivity injectableLanguageActivity = (InjectedActivity) this.target;
                if (!injectableLanguageActivity.injected) {
                    injectableLanguageActivity.injected = true;
                    LanguageComponent languageComponent = (LanguageComponent) injectableLanguageActivity.generatedComponent();
                    LanguageActivity languageActivity = (LanguageActivity) injectableLanguageActivity;
                    languageComponent.getClass();
                    return;
                }
                return;
            case 3:
                InjectableSetUpDevicesActivity injectableSetUpDevicesActivity = (InjectableSetUpDevicesActivity) this.target;
                if (!injectableSetUpDevicesActivity.injected) {
                    injectableSetUpDevicesActivity.injected = true;
                    SetUpDevicesComponent setUpDevicesComponent = (SetUpDevicesComponent) injectableSetUpDevicesActivity.generatedComponent();
                    SetUpDevicesActivity setUpDevicesActivity = (SetUpDevicesActivity) injectableSetUpDevicesActivity;
                    setUpDevicesComponent.getClass();
                    return;
                }
                return;
            case 4:
                SupportTicketInjectable supportTicketInjectable = (SupportTicketInjectable) this.target;
                if (!supportTicketInjectable.injected) {
                    supportTicketInjectable.injected = true;
                    SupportTicketComponent supportTicketComponent = (SupportTicketComponent) supportTicketInjectable.generatedComponent();
                    SupportTicketActivity supportTicketActivity = (SupportTicketActivity) supportTicketInjectable;
                    supportTicketComponent.getClass();
                    return;
                }
                return;
            case 5:
                app.auth.profile.InjectableActivity injectableAuthActivity = (app.auth.profile.InjectableActivity) this.target;
                if (!injectableAuthActivity.injected) {
                    injectableAuthActivity.injected = true;
                    ((AuthActivityCallback) injectableAuthActivity.generatedComponent()).onActivityReady((AuthActivity) injectableAuthActivity);
                    return;
                }
                return;
            case 6:
                AppCompatActivity dialogContext = this.target;
                // No injected flag guards this branch, so each callback repeats the delegate
                // setup.
                AppCompatDelegate contextHelper = dialogContext.getDelegate();
                // The view factory is installed before the delegate's onCreate, so views inflated
                // from then on go through the delegate.
                contextHelper.installViewFactory();
                // This sits between installViewFactory and onCreate. The registry gives a restored
                // bundle out only once per key, so later calls see nothing for it.
                contextHelper.onCreate(dialogContext.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat"));
                return;
            case 7:
                NotificationInjectable notificationInjectable = (NotificationInjectable) this.target;
                // Checked the same way as the other injection branches, using the notification
                // activity's own flag.
                if (!notificationInjectable.injected) {
                    notificationInjectable.injected = true;
                    NotificationComponent notificationComponent = (NotificationComponent) notificationInjectable.generatedComponent();
                    NotificationActivity notificationActivity = (NotificationActivity) notificationInjectable;
                    notificationComponent.getClass();
                    return;
                }
                return;
            default:
                // Reached for caseIndex 8 or any other unlisted value, including negative ones. A
                // target that is not a UserConsentInjectable throws here.
                UserConsentInjectable userConsentInjectable = (UserConsentInjectable) this.target;
                if (!userConsentInjectable.injected) {
                    userConsentInjectable.injected = true;
                    UserConsentComponent userConsentComponent = (UserConsentComponent) userConsentInjectable.generatedComponent();
                    UserConsentActivity userConsentActivity = (UserConsentActivity) userConsentInjectable;
                    userConsentComponent.getClass();
                    return;
                }
                return;
        }
    }
}
