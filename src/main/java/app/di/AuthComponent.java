/*
 * Activity-level dependency component. ScopeProvider's activity builder creates one per activity,
 * over the shared app component and the retained scope. It builds the view-model factory from a
 * fixed set of view-model class names plus a builder that makes a ViewModelComponent for each view
 * model. It fills the billing and storage fields of the two activities from app-level providers.
 * Fragments get a FragmentInjector that reuses this component's view-model factory.
 */
package app.di;

import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import com.sylevex.ui.auth.AuthActivity;
import com.sylevex.ui.dashboard.DashboardActivity;

import java.util.Map;

public final class AuthComponent extends BaseComponent {
    /**
     * App-level component. Its providers supply every field this component injects, and it is
     * passed on to each view-model and fragment component built here.
     */
    public final AppComponent appModule;
    /**
     * Always this instance; the anonymous fragment builder passes it to FragmentInjector as the
     * activity component.
     */
    public final AuthComponent selfRef;
    /**
     * Retained scope that created this component; it is handed to each ViewModelComponent along
     * with the app component.
     */
    public final ScopeProvider scopeProvider;

    public AuthComponent(AppComponent appModule, ScopeProvider scopeProvider) {
        this.selfRef = this;
        this.appModule = appModule;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        MapBuilder builder = MapBuilder.newMapBuilder(7);

        // Only the key set carries meaning: every class name maps to TRUE, and a name's presence
        // is what lets the factory serve that view model.
        Boolean value = Boolean.TRUE;

        // keys are the class names of the injectable view models
        builder.put("app.accountdetails.AccountDetailsViewModel", value);
        builder.put("settingsui.StorageViewModel", value);
        builder.put("app.auth.profile.AuthViewModel", value);
        builder.put("billing.viewmodel.BillingViewModel", value);
        builder.put("com.sylevex.ui.dashboard.DashboardViewModel", value);
        builder.put("app.settings.SettingsViewModel", value);
        builder.put("com.sylevex.ui.dashboard.ui.home.HomeViewModel", value);
        builder.put("com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseViewModel", value);
        builder.put("hilt.LanguageViewModel", value);
        builder.put("app.viewmodel2.AppViewModel", value);
        builder.put("app.locations.LocationsViewModel", value);
        builder.put("auth.login.LoginViewModel", value);
        builder.put("base.NotificationsViewModel", value);
        builder.put("app.protocol.settings.ProtocolViewModel", value);
        builder.put("com.sylevex.ui.referafriend.ReferAFriendViewModel", value);
        builder.put("app.dashboard.ReviewViewModel", value);
        builder.put("com.sylevex.ui.locations.ui.search.SearchViewModel", value);
        builder.put("com.sylevex.ui.settings.SettingsViewModel", value);
        builder.put("com.sylevex.ui.setupdevices.SetUpDevicesViewModel", value);
        builder.put("app.pairing.PairingViewModel", value);
        builder.put("com.sylevex.ui.settings.ui.advanced.splittunneling.home.SplitTunnelViewModel", value);
        builder.put("app.support.SupportViewModel", value);
        builder.put("diagnostics.DiagnosticsViewModel", value);
        builder.put("app.onboarding.OnboardingViewModel", value);
        builder.put("usage.UsageViewModel", value);

        Map keys = builder.build();

        // Wraps the name-keyed map so the factory can look entries up by class.
        Map factoryMap = LazyClassKeyMap.of(keys);

        // Read into locals that the anonymous builder below captures for build().
        ScopeProvider scope = this.scopeProvider;
        AppComponent app = this.appModule;

        // Each view model gets a ViewModelComponent over the app component and the retained scope.
        ViewModelComponentBuilder componentBuilder = new ViewModelComponentBuilder() {
            // The handle and lifecycle arguments are not stored, so every build() result depends
            // only on the captured app component and scope.
            @Override
            public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
                return this;
            }

            @Override
            public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
                return this;
            }

            @Override
            public dagger.hilt.android.components.ViewModelComponent build() {
                return new ViewModelComponent(app, scope);
            }
        };

        // Pairs the allowed-name map with the component builder. FragmentInjector returns this
        // same factory, so fragments see the same view-model set as their activity.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(factoryMap, componentBuilder);
    }

    @Override
    public final void onActivityReady(AuthActivity authActivity) {
        // The value comes from the app component's provider at injection time, so the app
        // component must already hold that provider.
        authActivity.billingClientLifecycle = ((AppComponent)this.appModule).billingClientLifecycle.get();
    }

    @Override
    public final void injectActivity(DashboardActivity dashboardActivity) {
        // Same pattern as the billing field: the dashboard's storage field is filled from the
        // app-level appStateStore provider.
        dashboardActivity.persistenceStorage = ((AppComponent)this.appModule).appStateStore.get();
    }

    @Override
    public final FragmentComponentBuilder fragmentComponentBuilder() {
        // Each fragment gets a FragmentInjector over this app component and this activity component.
        return new FragmentComponentBuilder() {
            @Override
            public FragmentComponentBuilder fragment(Fragment fragment) {
                // The fragment argument is ignored; every build() yields a new FragmentInjector
                // tied to this activity component.
                return this;
            }

            @Override
            public FragmentComponent build() {
                return new FragmentInjector(appModule, selfRef);
            }
        };
    }
}
