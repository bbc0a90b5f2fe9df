/*
 * Maps view model class names to providers that build each view model on demand from the
 * application component's dependencies. The constructor gives every provider field a fixed numeric
 * id. getHiltViewModelMap registers those providers under class-name strings and wraps the result
 * so it is queried with Class objects. SwitchingProvider.get() switches on the id, fetches that
 * view model's dependencies from the component and calls the matching constructor. Two static
 * helpers build collaborators that several cases share. Nothing is cached here: every get()
 * returns a newly constructed view model.
 */
package app.di;

import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;

import android.content.Context;

import com.google.gson.Gson;
import com.sylevex.core.api.DialerApi;
import com.sylevex.core.atom.Atom;
import com.sylevex.core.atom.bpc.AtomDataManager;
import com.sylevex.core.data.CoroutinesDispatcherProvider;
import com.sylevex.core.data.authenticate.oauth.AccessTokenRepository;
import com.sylevex.core.data.dashboard.DashboardRepository;
import com.sylevex.core.data.dashboard.navigation.NavigationDataSource;
import com.sylevex.core.data.dashboard.navigation.NavigationDataSourceTV;
import com.sylevex.core.data.error.ErrorRepository;
import com.sylevex.core.data.experiment.UserExperiments;
import com.sylevex.core.data.inapppurchase.IAPRepository;
import com.sylevex.core.data.inventory.LocationRepository;
import com.sylevex.core.data.ipaddress.IpAddressManager;
import com.sylevex.core.data.login.LoginRepository;
import com.sylevex.core.data.migration.MigrationRepository;
import com.sylevex.core.data.notification.NotificationRepository;
import com.sylevex.core.data.otherdevice.OtherDevicesRepository;
import com.sylevex.core.data.portforwarding.PortForwardingRepository;
import com.sylevex.core.data.splittunnel.SplitTunnelRepository;
import com.sylevex.core.data.subscription.InAppPurchaseRemoteDataSource;
import com.sylevex.core.data.subscription.InAppPurchaseRepository;
import com.sylevex.core.data.switchserver.SwitchServerRepository;
import com.sylevex.core.data.zendesk.ZenDeskRemoteDataSource;
import com.sylevex.core.data.zendesk.ZenDeskRepository;
import com.sylevex.core.network.RecentConnection;

import java.util.Collections;
import java.util.Map;

import app.dashboard.ReviewViewModel;

import app.push.PushNotificationMessaging;
import app.analytics.AnalyticsReporter;
import dagger.internal.Provider;
import app.session.UserSessionManager;
import app.storage.AppStateStore;
import app.storage.PlainStorage;
import app.storage.Storage;
import app.billing.BillingClientLifecycle;
import app.notification.ExperimentConfig;
import app.notification.NotificationHelper;
import config.AppSettings;
import network.NetworkHandler;
import scheduler.NotificationChannels;
import settings.SettingsRepository;

/**
 * The provider fields are final and set once in the constructor. Each call to getHiltViewModelMap
 * builds a new map, but for a given instance it always holds the same provider objects.
 */
public final class ViewModelComponent extends ObserverBase {
    /**
     * The static helpers read dependencies through this field. For providers made in the
     * constructor, it is the same object as each provider's own component field.
     */
    public final AppComponent component;
    public final SwitchingProvider accountProvider;
    /**
     * Id 1, so this provider builds settingsui.StorageViewModel from the app state store alone.
     */
    public final SwitchingProvider profileProvider;
    /**
     * Id 2 builds app.auth.profile.AuthViewModel.
     */
    public final SwitchingProvider deviceProvider;
    /**
     * Id 3 builds billing.viewmodel.BillingViewModel from the billing client lifecycle.
     */
    public final SwitchingProvider notificationProvider;
    public final SwitchingProvider dashboardProvider;
    /**
     * Id 5 builds app.settings.SettingsViewModel, not the settings view model behind
     * settingsProvider.
     */
    public final SwitchingProvider locationProvider;
    public final SwitchingProvider homeProvider;
    public final SwitchingProvider signupPurchaseProvider;
    /**
     * Id 8 builds hilt.LanguageViewModel from the settings and other-devices repositories.
     */
    public final SwitchingProvider otherDevicesProvider;
    /**
     * Id 9 builds app.viewmodel2.AppViewModel.
     */
    public final SwitchingProvider sessionProvider;
    /**
     * Id 10 builds app.locations.LocationsViewModel.
     */
    public final SwitchingProvider serverSwitchProvider;
    /**
     * Id 11 builds auth.login.LoginViewModel.
     */
    public final SwitchingProvider migrationProvider;
    public final SwitchingProvider notificationsViewProvider;
    /**
     * Id 13 builds app.protocol.settings.ProtocolViewModel.
     */
    public final SwitchingProvider connectionProvider;
    public final SwitchingProvider referFriendProvider;
    /**
     * Id 16 builds app.dashboard.ReviewViewModel.
     */
    public final SwitchingProvider referralProvider;
    public final SwitchingProvider locationSearchProvider;
    public final SwitchingProvider settingsProvider;
    public final SwitchingProvider setupDevicesProvider;
    public final SwitchingProvider pairingProvider;
    public final SwitchingProvider splitTunnelProvider;
    /**
     * Id 22 builds app.support.SupportViewModel.
     */
    public final SwitchingProvider zenDeskProvider;
    public final SwitchingProvider diagnosticsProvider;
    /**
     * Id 24 builds app.onboarding.OnboardingViewModel.
     */
    public final SwitchingProvider subscriptionProvider;
    public final SwitchingProvider usageProvider;

    /**
     * Ids 0 to 25 (14 unused) are positional. Each must equal the case in SwitchingProvider.get() that builds
     * the matching view model, and each field must be the one registered under that view model's
     * key in createViewModelFactory(). An id with no case is accepted here and only fails, with
     * AssertionError, on the first get().
     */
    public ViewModelComponent(AppComponent component, ScopeProvider scopeProvider) {
        // Assigned before any provider is created. The providers receive this object, and the
        // static helpers read this field only later, when get() runs.
        this.component = component;
        // Passing this out of an unfinished constructor works here because nothing in the
        // constructor calls get(). Every final field is set before any view model can be built.
        accountProvider = new SwitchingProvider<>(component, this, 0);
        profileProvider = new SwitchingProvider<>(component, this, 1);
        deviceProvider = new SwitchingProvider<>(component, this, 2);
        notificationProvider = new SwitchingProvider<>(component, this, 3);
        dashboardProvider = new SwitchingProvider<>(component, this, 4);
        locationProvider = new SwitchingProvider<>(component, this, 5);
        homeProvider = new SwitchingProvider<>(component, this, 6);
        signupPurchaseProvider = new SwitchingProvider<>(component, this, 7);
        otherDevicesProvider = new SwitchingProvider<>(component, this, 8);
        sessionProvider = new SwitchingProvider<>(component, this, 9);
        serverSwitchProvider = new SwitchingProvider<>(component, this, 10);
        migrationProvider = new SwitchingProvider<>(component, this, 11);
        notificationsViewProvider = new SwitchingProvider<>(component, this, 12);
        // The jump from 13 to 15 mirrors the switch, which has no case 14. Renumbering these to
        // close the gap would make each later key build the wrong class.
        connectionProvider = new SwitchingProvider<>(component, this, 13);
        referFriendProvider = new SwitchingProvider<>(component, this, 15);
        referralProvider = new SwitchingProvider<>(component, this, 16);
        locationSearchProvider = new SwitchingProvider<>(component, this, 17);
        settingsProvider = new SwitchingProvider<>(component, this, 18);
        setupDevicesProvider = new SwitchingProvider<>(component, this, 19);
        pairingProvider = new SwitchingProvider<>(component, this, 20);
        splitTunnelProvider = new SwitchingProvider<>(component, this, 21);
        zenDeskProvider = new SwitchingProvider<>(component, this, 22);
        diagnosticsProvider = new SwitchingProvider<>(component, this, 23);
        subscriptionProvider = new SwitchingProvider<>(component, this, 24);
        // 25 is the highest id. A new view model needs an id the switch handles, a case with that
        // number building it, and a map entry naming its class.
        usageProvider = new SwitchingProvider<>(component, this, 25);
    }

    /**
     * Builds a new PushNotificationMessaging on every call from seven component dependencies.
     * Cases 0 and 24 call it, so each of their view models gets its own instance. Arguments are
     * positional and must follow the PushNotificationMessaging constructor's order.
     */
    public static PushNotificationMessaging createAccountInteractor(ViewModelComponent viewModelComponent) {
        AppComponent component = viewModelComponent.component;
        return new PushNotificationMessaging(component.createNotificationRepository(), component.userSessionManager.get(),
                component.analyticsReporter.get(), component.dispatcherProvider.get(), component.loginRepository(),
                component.appSettings(), component.userProfileHandler.get());
    }

    /**
     * Builds a new ZenDeskRepository on each call. It sits over a new ZenDeskRemoteDataSource made
     * from the application context, network handler and dialer API, and adds the session manager.
     * Cases 0, 6, 16 and 22 call it, so none of those view models share a repository.
     */
    public static ZenDeskRepository createZenDeskRepository(ViewModelComponent viewModelComponent) {
        AppComponent component = viewModelComponent.component;
        return new ZenDeskRepository(component.userSessionManager.get(),
                new ZenDeskRemoteDataSource(component.applicationModule.context, component.networkHandler.get(),
                        component.dialerApi.get()));
    }

    /**
     * No class is registered for assisted creation in this component, so every lookup in this map
     * misses.
     */
    @Override
    public final Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        // The returned map is immutable; put on it throws UnsupportedOperationException.
        return Collections.emptyMap();
    }

    // View model providers keyed by the view model's class name.
    @Override
    public final Map getHiltViewModelMap() {
        // Iteration follows insertion order.
        MapBuilder builder = MapBuilder.newMapBuilder(7);
        // Keys are compared as plain strings, so each must equal the fully qualified name the
        // lookup side produces. A mismatch is not caught here and just yields no provider. Pairing
        // a key with the wrong provider is also silent until the created object is cast to the
        // expected view model type. Keep these 25 entries in step with the ids set in the
        // constructor.
        builder.put("app.accountdetails.AccountDetailsViewModel", accountProvider);
        // The key and case 1 name the same class. The field name plays no part in the lookup, only
        // the string and the provider's id do.
        builder.put("settingsui.StorageViewModel", profileProvider);
        builder.put("app.auth.profile.AuthViewModel", deviceProvider);
        builder.put("billing.viewmodel.BillingViewModel", notificationProvider);
        builder.put("com.sylevex.ui.dashboard.DashboardViewModel", dashboardProvider);
        // Two keys end in SettingsViewModel and differ only by package. This one pairs with id 5
        // and the other with id 18. A repeated key would silently replace the earlier entry,
        // leaving one provider unreachable.
        builder.put("app.settings.SettingsViewModel", locationProvider);
        builder.put("com.sylevex.ui.dashboard.ui.home.HomeViewModel", homeProvider);
        builder.put("com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseViewModel", signupPurchaseProvider);
        // hilt.LanguageViewModel is reached through otherDevicesProvider, id 8.
        builder.put("hilt.LanguageViewModel", otherDevicesProvider);
        builder.put("app.viewmodel2.AppViewModel", sessionProvider);
        builder.put("app.locations.LocationsViewModel", serverSwitchProvider);
        builder.put("auth.login.LoginViewModel", migrationProvider);
        builder.put("base.NotificationsViewModel", notificationsViewProvider);
        builder.put("app.protocol.settings.ProtocolViewModel", connectionProvider);
        builder.put("com.sylevex.ui.referafriend.ReferAFriendViewModel", referFriendProvider);
        // Case 16 builds this class through its short imported name. This full-name string must be
        // changed together with that import if the class moves.
        builder.put("app.dashboard.ReviewViewModel", referralProvider);
        builder.put("com.sylevex.ui.locations.ui.search.SearchViewModel", locationSearchProvider);
        // Pairs with id 18. That case takes seven arguments and no Context, unlike the id 5
        // settings view model.
        builder.put("com.sylevex.ui.settings.SettingsViewModel", settingsProvider);
        builder.put("com.sylevex.ui.setupdevices.SetUpDevicesViewModel", setupDevicesProvider);
        builder.put("app.pairing.PairingViewModel", pairingProvider);
        // The longest key. It must match the package of the class built in case 21 character for
        // character.
        builder.put("com.sylevex.ui.settings.ui.advanced.splittunneling.home.SplitTunnelViewModel", splitTunnelProvider);
        builder.put("app.support.SupportViewModel", zenDeskProvider);
        builder.put("diagnostics.DiagnosticsViewModel", diagnosticsProvider);
        // OnboardingViewModel sits behind subscriptionProvider, id 24.
        builder.put("app.onboarding.OnboardingViewModel", subscriptionProvider);
        // Last of the 25 entries. Together with the constructor, this list must cover every id
        // except 14.
        builder.put("usage.UsageViewModel", usageProvider);
        // With 25 entries the empty branch is never taken here. The result is a read-only view, so
        // put on it throws UnsupportedOperationException. It still reflects the underlying map,
        // which builder keeps a reference to.
        Map bindings = builder.build();
        // Wraps the string-keyed bindings so the returned map is queried with Class objects. The
        // class-to-string conversion happens inside the wrapper on each lookup, so a bad key here
        // surfaces only as a missing provider at lookup time.
        return LazyClassKeyMap.of(bindings);
    }

    /**
     * One provider class serves every view model. The id chosen at construction selects a switch
     * case, so adding a view model needs a new id, case and map entry rather than a new provider
     * type.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
        /**
         * Most cases read their dependencies directly from this field.
         */
        public final AppComponent component;

        /**
         * Used to call the static helpers and, in cases 4 and 7, to reach the component a second
         * way.
         */
        public final ViewModelComponent viewModelComponent;

        /**
         * Fixed for the provider's life, so a given provider always builds the same class.
         */
        public final int id;

        public SwitchingProvider(AppComponent component, ViewModelComponent viewModelComponent,
                int id) {
            this.component = component;
            this.viewModelComponent = viewModelComponent;
            this.id = id;
        }

        // Builds the view model bound to this provider's id.
        @SuppressWarnings("unchecked")
        @Override
        public final T get() {
            // The fields are final, so copying them into locals changes no behaviour. Every case
            // reads the same three values.
            ViewModelComponent viewModelComponent = this.viewModelComponent;
            AppComponent component = this.component;
            int id = this.id;
            // Each case fetches dependencies in the order its locals are written, then calls the
            // constructor positionally. The fetch order and the argument order often differ, so
            // when editing, check the parameter positions rather than the order of the locals.
            switch (id) {
                // AccountDetailsViewModel takes eleven arguments. One is a new
                // PushNotificationMessaging and one a new ZenDeskRepository from the static
                // helpers; the rest come from the component.
                case 0: {
                    Context context = component.applicationModule.context;
                    UserSessionManager userSessionManager = component.userSessionManager.get();
                    Atom atom = component.atom.get();
                    AnalyticsReporter analytics = component.analyticsReporter.get();
                    NotificationHelper notificationHelper = component.notificationHelper.get();
                    app.auth.profile.UserProfileHandler userProfileHandler = component.userProfileHandler.get();
                    CoroutinesDispatcherProvider dispatcherProvider = component.dispatcherProvider.get();
                    // Both helpers run on every get(), so each AccountDetailsViewModel gets its
                    // own interactor and repository objects.
                    PushNotificationMessaging accountInteractor = ViewModelComponent.createAccountInteractor(viewModelComponent);
                    ZenDeskRepository zenDeskRepository = ViewModelComponent.createZenDeskRepository(viewModelComponent);
                    SettingsRepository settingsRepository = component.settingsRepository.get();
                    // Uses the storage provider, unlike case 4 (persistenceStorage) and case 6
                    // (preferencesStorage). All three are declared Storage, so passing the wrong
                    // one would still compile.
                    Storage storage = component.storage.get();
                    // The cast is unchecked under erasure. A caller expecting another type gets
                    // ClassCastException where it uses the result, not on this line.
                    return (T) new app.accountdetails.AccountDetailsViewModel(context, userSessionManager, atom, analytics, notificationHelper,
                            userProfileHandler, dispatcherProvider, accountInteractor, zenDeskRepository,
                            settingsRepository, storage);
                }

                case 1: {
                    AppStateStore appStateStore = component.appStateStore.get();
                    return (T) new settingsui.StorageViewModel(appStateStore);
                }

                // Locals are fetched as atom, session manager, notification helper, analytics, but
                // the constructor receives them in the reverse order.
                case 2: {
                    Atom atom = component.atom.get();
                    UserSessionManager userSessionManager = component.userSessionManager.get();
                    NotificationHelper notificationHelper = component.notificationHelper.get();
                    AnalyticsReporter analytics = component.analyticsReporter.get();
                    // Cases 9, 20, 23 and 25 pass these same four dependencies in this same order:
                    // analytics, notificationHelper, userSessionManager, atom.
                    return (T) new app.auth.profile.AuthViewModel(analytics, notificationHelper, userSessionManager, atom);
                }

                case 3: {
                    BillingClientLifecycle billingClientLifecycle = component.billingClientLifecycle.get();
                    return (T) new billing.viewmodel.BillingViewModel(billingClientLifecycle);
                }

                // Besides component dependencies, DashboardViewModel gets a new
                // NotificationChannels and a new DashboardRepository for each view model.
                case 4: {
                    Context context = component.applicationModule.context;
                    Atom atom = component.atom.get();
                    UserSessionManager userSessionManager = component.userSessionManager.get();
                    NotificationHelper notificationHelper = component.notificationHelper.get();
                    // The persistence storage provider, not storage or preferencesStorage.
                    // Swapping them would still compile because all are declared Storage.
                    Storage persistenceStorage = component.persistenceStorage.get();
                    Gson gson = component.gson.get();
                    CoroutinesDispatcherProvider dispatcherProvider = component.dispatcherProvider.get();
                    AnalyticsReporter analytics = component.analyticsReporter.get();
                    app.auth.profile.UserProfileHandler userProfileHandler = component.userProfileHandler.get();
                    SettingsRepository settingsRepository = component.settingsRepository.get();
                    // For providers made in the ViewModelComponent constructor,
                    // viewModelComponent.component is the same object as component, so
                    // channelsContext is the same context as above.
                    Context channelsContext = viewModelComponent.component.applicationModule.context;
                    NotificationChannels notificationChannels = new NotificationChannels(channelsContext);
                    NotificationRepository notificationRepository = component.createNotificationRepository();
                    AppStateStore appStateStore = component.appStateStore.get();
                    AppComponent dashboardComponent = viewModelComponent.component;
                    // A second get() on the session-manager provider already used for
                    // userSessionManager. Whether both calls return one object depends on that
                    // provider.
                    UserSessionManager dashboardSessionManager = dashboardComponent.userSessionManager.get();
                    // A new navigation source with no arguments. The TV variant below takes the
                    // application context.
                    NavigationDataSource navigationDataSource = new NavigationDataSource();
                    Context tvContext = dashboardComponent.applicationModule.context;
                    NavigationDataSourceTV navigationDataSourceTV = new NavigationDataSourceTV(tvContext);
                    // The repository is not taken from the component, so each DashboardViewModel
                    // owns a fresh one over the two new navigation sources.
                    DashboardRepository dashboardRepository = new DashboardRepository(dashboardSessionManager,
                            navigationDataSource, navigationDataSourceTV);
                    // Fourteen positional arguments, ending with the four objects built in this
                    // case plus the notification repository and app state store.
                    return (T) new com.sylevex.ui.dashboard.DashboardViewModel(context, atom, userSessionManager, notificationHelper,
                            persistenceStorage, gson, dispatcherProvider, analytics, userProfileHandler,
                            settingsRepository, notificationChannels, notificationRepository, appStateStore,
                            dashboardRepository);
                }

                // The app.settings variant of SettingsViewModel. It takes eight arguments starting
                // with Context, and adds location and split-tunnel repositories.
                case 5: {
                    Context context = component.applicationModule.context;
                    Atom atom = component.atom.get();
                    UserSessionManager userSessionManager = component.userSessionManager.get();
                    AnalyticsReporter analytics = component.analyticsReporter.get();
                    LocationRepository locationRepository = component.locationRepository.get();
                    AppStateStore appStateStore = component.appStateStore.get();
                    SettingsRepository settingsRepository = component.settingsRepository.get();
                    SplitTunnelRepository splitTunnelRepository = component.splitTunnelRepository.get();
                    return (T) new app.settings.SettingsViewModel(context, atom, userSessionManager, analytics, locationRepository,
                            appStateStore, settingsRepository, splitTunnelRepository);
                }

                // HomeViewModel is the largest case, with twenty-one dependencies, including a new
                // ZenDeskRepository and the notification repository.
                case 6: {
                    Context context = component.applicationModule.context;
                    NotificationHelper notificationHelper = component.notificationHelper.get();
                    AtomDataManager atomDataManager = component.atomDataManager.get();
                    // Draws from preferencesStorage and not the storage or persistenceStorage
                    // providers used elsewhere.
                    Storage defaultStorage = component.preferencesStorage.get();
                    ZenDeskRepository zenDeskRepository = ViewModelComponent.createZenDeskRepository(viewModelComponent);
                    Atom atom = component.atom.get();
                    UserSessionManager userSessionManager = component.userSessionManager.get();
                    AnalyticsReporter analytics = component.analyticsReporter.get();
                    LocationRepository locationRepository = component.locationRepository.get();
                    CoroutinesDispatcherProvider dispatcherProvider = component.dispatcherProvider.get();
                    NetworkHandler networkHandler = component.networkHandler.get();
                    RecentConnection recentConnection = component.recentConnection.get();
                    ErrorRepository errorRepository = component.errorRepository.get();
                    PortForwardingRepository portForwardingRepository = component.portForwardingRepository.get();
                    SwitchServerRepository switchServerRepository = component.switchServerRepository.get();
                    IpAddressManager ipAddressManager = component.ipAddressManager.get();
                    AppStateStore appStateStore = component.appStateStore.get();
                    Gson gson = component.gson.get();
                    app.auth.profile.UserProfileHandler userProfileHandler = component.userProfileHandler.get();
                    SettingsRepository settingsRepository = component.settingsRepository.get();
                    NotificationRepository notificationRepository = component.createNotificationRepository();
                    // Every local in this case has a distinct declared type, so swapping two
                    // arguments fails to compile unless one type is assignable to the other.
                    return (T) new com.sylevex.ui.dashboard.ui.home.HomeViewModel(context, notificationHelper, atomDataManager,
                            defaultStorage, zenDeskRepository, atom, userSessionManager, analytics,
                            locationRepository, dispatcherProvider, networkHandler, recentConnection,
                            errorRepository, portForwardingRepository, switchServerRepository, ipAddressManager,
                            appStateStore, gson, userProfileHandler, settingsRepository, notificationRepository);
                }

                // InAppPurchaseViewModel receives two purchase repositories: iapRepository from
                // the component and an InAppPurchaseRepository built in this case.
                case 7: {
                    Context context = component.applicationModule.context;
                    Storage storage = component.storage.get();
                    AppSettings appSettings = component.appSettings();
                    UserSessionManager userSessionManager = component.userSessionManager.get();
                    IAPRepository iapRepository = component.iapRepository.get();
                    CoroutinesDispatcherProvider dispatcherProvider = component.dispatcherProvider.get();
                    // The same component as above for providers made in the constructor. It is
                    // used here only to build the remote data source.
                    AppComponent purchaseComponent = viewModelComponent.component;
                    Context purchaseContext = purchaseComponent.applicationModule.context;
                    NetworkHandler networkHandler = purchaseComponent.networkHandler.get();
                    DialerApi dialerApi = purchaseComponent.dialerApi.get();
                    // Takes the same three inputs as ZenDeskRemoteDataSource: application context,
                    // network handler and dialer API.
                    InAppPurchaseRemoteDataSource remoteDataSource = new InAppPurchaseRemoteDataSource(purchaseContext,
                            networkHandler, dialerApi);
                    // Built fresh for each view model, independent of the iapRepository provider.
                    InAppPurchaseRepository inAppPurchaseRepository = new InAppPurchaseRepository(remoteDataSource);
                    LoginRepository loginRepository = component.loginRepository();
                    AnalyticsReporter analytics = component.analyticsReporter.get();
                    app.auth.profile.UserProfileHandler userProfileHandler = component.userProfileHandler.get();
                    return (T) new com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseViewModel(context, storage, appSettings,
                            userSessionManager, iapRepository, dispatcherProvider, inAppPurchaseRepository,
                            loginRepository, analytics, userProfileHandler);
                }

                // Two repositories only. The class built is hilt.LanguageViewModel even though the
                // field holding this provider is otherDevicesProvider.
                case 8: {
                    SettingsRepository settingsRepository = component.settingsRepository.get();
                    OtherDevicesRepository otherDevicesRepository = component.otherDevicesRepository.get();
                    return (T) new hilt.LanguageViewModel(settingsRepository, otherDevicesRepository);
                }

                case 9: {
                    Atom atom = component.atom.get();
                    UserSessionManager userSessionManager = component.userSessionManager.get();
                    NotificationHelper notificationHelper = component.notificationHelper.get();
                    AnalyticsReporter analytics = component.analyticsReporter.get();
                    return (T) new app.viewmodel2.AppViewModel(analytics, notificationHelper, userSessionManager, atom);
                }

                // LocationsViewModel and SearchViewModel in case 17 take the same eleven
                // dependencies in the same parameter order. Only the constructed class differs.
                case 10: {
                    Context context = component.applicationModule.context;
                    LocationRepository locationRepository = component.locationRepository.get();
                    SwitchServerRepository switchServerRepository = component.switchServerRepository.get();
                    Atom atom = component.atom.get();
                    UserSessionManager userSessionManager = component.userSessionManager.get();
                    AnalyticsReporter analytics = component.analyticsReporter.get();
                    CoroutinesDispatcherProvider dispatcherProvider = component.dispatcherProvider.get();
                    NetworkHandler networkHandler = component.networkHandler.get();
                    RecentConnection recentConnection = component.recentConnection.get();
                    AppStateStore appStateStore = component.appStateStore.get();
                    Gson gson = component.gson.get();
                    return (T) new app.locations.LocationsViewModel(analytics, networkHandler, appStateStore, userSessionManager, context, gson,
                            atom, dispatcherProvider, locationRepository, switchServerRepository, recentConnection);
                }

                // LoginViewModel, reached through migrationProvider. Of the cases here, only this
                // one receives a PlainStorage.
                case 11: {
                    Context context = component.applicationModule.context;
                    UserSessionManager userSessionManager = component.userSessionManager.get();
                    AnalyticsReporter analytics = component.analyticsReporter.get();
                    LoginRepository loginRepository = component.loginRepository();
                    AppSettings appSettings = component.appSettings();
                    CoroutinesDispatcherProvider dispatcherProvider = component.dispatcherProvider.get();
                    ExperimentConfig experimentConfig = component.experimentConfig.get();
                    app.auth.profile.UserProfileHandler userProfileHandler = component.userProfileHandler.get();
                    UserExperiments userExperiments = component.userExperiments.get();
                    MigrationRepository migrationRepository = component.migrationRepository.get();
                    // Obtained from the component's createStorage() method rather than a Storage
                    // provider like the other cases.
                    PlainStorage plainStorage = component.createStorage();
                    return (T) new auth.login.LoginViewModel(context, userSessionManager, analytics, loginRepository, appSettings,
                            dispatcherProvider, experimentConfig, userProfileHandler, userExperiments,
                            migrationRepository, plainStorage);
                }

                // NotificationsViewModel calls createNotificationRepository() on its own, as do
                // cases 4 and 6 and createAccountInteractor. Each site makes a separate call.
                case 12: {
                    Atom atom = component.atom.get();
                    UserSessionManager userSessionManager = component.userSessionManager.get();
                    NotificationHelper notificationHelper = component.notificationHelper.get();
                    AnalyticsReporter analytics = component.analyticsReporter.get();
                    NotificationRepository notificationRepository = component.createNotificationRepository();
                    CoroutinesDispatcherProvider dispatcherProvider = component.dispatcherProvider.get();
                    return (T) new base.NotificationsViewModel(atom, userSessionManager, notificationHelper, analytics,
                            notificationRepository, dispatcherProvider);
                }

                // Eight arguments, among them the app state store, recent connection and atom data
                // manager.
                case 13: {
                    Context context = component.applicationModule.context;
                    Atom atom = component.atom.get();
                    UserSessionManager userSessionManager = component.userSessionManager.get();
                    NotificationHelper notificationHelper = component.notificationHelper.get();
                    AnalyticsReporter analytics = component.analyticsReporter.get();
                    AppStateStore appStateStore = component.appStateStore.get();
                    RecentConnection recentConnection = component.recentConnection.get();
                    AtomDataManager atomDataManager = component.atomDataManager.get();
                    return (T) new app.protocol.settings.ProtocolViewModel(context, atom, userSessionManager, notificationHelper, analytics,
                            appStateStore, recentConnection, atomDataManager);
                }

                // There is no case 14, so a provider with id 14 reaches the default branch.
                case 15: {
                    Atom atom = component.atom.get();
                    UserSessionManager userSessionManager = component.userSessionManager.get();
                    NotificationHelper notificationHelper = component.notificationHelper.get();
                    AnalyticsReporter analytics = component.analyticsReporter.get();
                    SettingsRepository settingsRepository = component.settingsRepository.get();
                    return (T) new com.sylevex.ui.referafriend.ReferAFriendViewModel(atom, userSessionManager, notificationHelper,
                            analytics, settingsRepository);
                }

                // Needs a new ZenDeskRepository from the helper plus five component dependencies,
                // passed with appStateStore first.
                case 16: {
                    AppStateStore appStateStore = component.appStateStore.get();
                    AnalyticsReporter analytics = component.analyticsReporter.get();
                    CoroutinesDispatcherProvider dispatcherProvider = component.dispatcherProvider.get();
                    ZenDeskRepository zenDeskRepository = ViewModelComponent.createZenDeskRepository(viewModelComponent);
                    UserSessionManager userSessionManager = component.userSessionManager.get();
                    Storage storage = component.storage.get();
                    return (T) new ReviewViewModel(appStateStore, analytics, dispatcherProvider, zenDeskRepository,
                            userSessionManager, storage);
                }

                // Same dependency set and argument order as case 10; see the note there.
                case 17: {
                    Context context = component.applicationModule.context;
                    LocationRepository locationRepository = component.locationRepository.get();
                    SwitchServerRepository switchServerRepository = component.switchServerRepository.get();
                    Atom atom = component.atom.get();
                    UserSessionManager userSessionManager = component.userSessionManager.get();
                    AnalyticsReporter analytics = component.analyticsReporter.get();
                    CoroutinesDispatcherProvider dispatcherProvider = component.dispatcherProvider.get();
                    NetworkHandler networkHandler = component.networkHandler.get();
                    RecentConnection recentConnection = component.recentConnection.get();
                    AppStateStore appStateStore = component.appStateStore.get();
                    Gson gson = component.gson.get();
                    return (T) new com.sylevex.ui.locations.ui.search.SearchViewModel(analytics, networkHandler, appStateStore,
                            userSessionManager, context, gson, atom, dispatcherProvider, locationRepository,
                            switchServerRepository, recentConnection);
                }

                // The com.sylevex.ui.settings variant. It takes no Context and adds the
                // split-tunnel repository and atom data manager.
                case 18: {
                    Atom atom = component.atom.get();
                    UserSessionManager userSessionManager = component.userSessionManager.get();
                    NotificationHelper notificationHelper = component.notificationHelper.get();
                    SplitTunnelRepository splitTunnelRepository = component.splitTunnelRepository.get();
                    CoroutinesDispatcherProvider dispatcherProvider = component.dispatcherProvider.get();
                    AnalyticsReporter analytics = component.analyticsReporter.get();
                    AtomDataManager atomDataManager = component.atomDataManager.get();
                    return (T) new com.sylevex.ui.settings.SettingsViewModel(atom, userSessionManager, notificationHelper,
                            splitTunnelRepository, dispatcherProvider, analytics, atomDataManager);
                }

                // SetUpDevicesViewModel adds the other-devices repository and dispatcher provider
                // to the common four dependencies.
                case 19: {
                    Atom atom = component.atom.get();
                    UserSessionManager userSessionManager = component.userSessionManager.get();
                    NotificationHelper notificationHelper = component.notificationHelper.get();
                    AnalyticsReporter analytics = component.analyticsReporter.get();
                    OtherDevicesRepository otherDevicesRepository = component.otherDevicesRepository.get();
                    CoroutinesDispatcherProvider dispatcherProvider = component.dispatcherProvider.get();
                    return (T) new com.sylevex.ui.setupdevices.SetUpDevicesViewModel(atom, userSessionManager, notificationHelper,
                            analytics, otherDevicesRepository, dispatcherProvider);
                }

                // PairingViewModel takes only the common four, in the analytics-first order shared
                // with case 2.
                case 20: {
                    Atom atom = component.atom.get();
                    UserSessionManager userSessionManager = component.userSessionManager.get();
                    NotificationHelper notificationHelper = component.notificationHelper.get();
                    AnalyticsReporter analytics = component.analyticsReporter.get();
                    return (T) new app.pairing.PairingViewModel(analytics, notificationHelper, userSessionManager, atom);
                }

                // Seven arguments. The split-tunnel repository and app state store come last,
                // after the dispatcher provider.
                case 21: {
                    Atom atom = component.atom.get();
                    UserSessionManager userSessionManager = component.userSessionManager.get();
                    NotificationHelper notificationHelper = component.notificationHelper.get();
                    AnalyticsReporter analytics = component.analyticsReporter.get();
                    SplitTunnelRepository splitTunnelRepository = component.splitTunnelRepository.get();
                    CoroutinesDispatcherProvider dispatcherProvider = component.dispatcherProvider.get();
                    AppStateStore appStateStore = component.appStateStore.get();
                    return (T) new com.sylevex.ui.settings.ui.advanced.splittunneling.home.SplitTunnelViewModel(atom,
                            userSessionManager, notificationHelper, analytics, splitTunnelRepository,
                            dispatcherProvider, appStateStore);
                }

                // SupportViewModel takes the same dependencies as case 16 without the app state
                // store, but in a different order, with analytics first.
                case 22: {
                    AnalyticsReporter analytics = component.analyticsReporter.get();
                    ZenDeskRepository zenDeskRepository = ViewModelComponent.createZenDeskRepository(viewModelComponent);
                    CoroutinesDispatcherProvider dispatcherProvider = component.dispatcherProvider.get();
                    UserSessionManager userSessionManager = component.userSessionManager.get();
                    Storage storage = component.storage.get();
                    return (T) new app.support.SupportViewModel(analytics, zenDeskRepository, dispatcherProvider, userSessionManager,
                            storage);
                }

                // The common four again, fetched session manager first but passed analytics first.
                case 23: {
                    UserSessionManager userSessionManager = component.userSessionManager.get();
                    Atom atom = component.atom.get();
                    NotificationHelper notificationHelper = component.notificationHelper.get();
                    AnalyticsReporter analytics = component.analyticsReporter.get();
                    return (T) new diagnostics.DiagnosticsViewModel(analytics, notificationHelper, userSessionManager, atom);
                }

                // OnboardingViewModel takes thirteen arguments, including a new
                // PushNotificationMessaging from the helper.
                case 24: {
                    Context context = component.applicationModule.context;
                    SettingsRepository settingsRepository = component.settingsRepository.get();
                    UserSessionManager userSessionManager = component.userSessionManager.get();
                    Atom atom = component.atom.get();
                    NotificationHelper notificationHelper = component.notificationHelper.get();
                    AnalyticsReporter analytics = component.analyticsReporter.get();
                    Storage storage = component.storage.get();
                    // The only case that uses a static helper on AppComponent, passing component
                    // explicitly.
                    AccessTokenRepository accessTokenRepository = AppComponent.createAccessTokenRepository(component);
                    app.auth.profile.UserProfileHandler userProfileHandler = component.userProfileHandler.get();
                    LoginRepository loginRepository = component.loginRepository();
                    CoroutinesDispatcherProvider dispatcherProvider = component.dispatcherProvider.get();
                    AppSettings appSettings = component.appSettings();
                    PushNotificationMessaging accountInteractor = ViewModelComponent.createAccountInteractor(viewModelComponent);
                    return (T) new app.onboarding.OnboardingViewModel(context, settingsRepository, userSessionManager, atom, notificationHelper,
                            analytics, storage, accessTokenRepository, userProfileHandler, loginRepository,
                            dispatcherProvider, appSettings, accountInteractor);
                }

                // UsageViewModel takes the common four in the analytics-first order.
                case 25: {
                    UserSessionManager userSessionManager = component.userSessionManager.get();
                    Atom atom = component.atom.get();
                    NotificationHelper notificationHelper = component.notificationHelper.get();
                    AnalyticsReporter analytics = component.analyticsReporter.get();
                    return (T) new usage.UsageViewModel(analytics, notificationHelper, userSessionManager, atom);
                }

                // Reached for any id without a case, including 14 and anything outside 0 to 25.
                // The error message is the id itself, so id 14 gives "14".
                default: throw new AssertionError(id);
            }
        }
    }
}
