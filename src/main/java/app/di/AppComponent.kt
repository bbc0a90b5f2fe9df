/*
 * Builds the app's object graph by hand. Each field is a Provider tied to an integer id, and
 * SwitchingProvider.get turns that id into a newly constructed object, pulling that object's
 * dependencies from the other fields at that moment. Providers wrapped in DoubleCheck or
 * SingleCheck keep the first object they build, while those made through StringUtils.provider
 * build a new one on every get(). The override methods hand objects to callers, and injectApp and
 * injectReceiver copy them into the App and the update receiver. Network calls run through two
 * Retrofit stacks, an OAuth one and an API gateway one, and each publishes its client to
 * StorageModule when first built.
 */
package app.di

import android.app.NotificationManager
import android.content.Context
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.analytics.AnalyticsReporter
import app.analytics.AnalyticsSettings
import app.analytics.AnalyticsSink
import app.analytics.AnalyticsTracker
import app.analytics.EventDispatcher
import app.analytics.crashlytics.DefaultCrashlyticsDispatcher
import app.analytics.dispatch.DefaultAnalyticsDispatcher
import app.analytics.event.DefaultKitConfig
import app.analytics.event.MixpanelConfig
import app.analytics.event.MixpanelSink
import app.analytics.noop.NoopAnalyticsSink
import app.auth.AccessTokenAuthenticator
import app.auth.AccessTokenInterceptor
import network.NetworkHandler
import app.auth.profile.UserProfileHandler
import app.billing.BillingClientLifecycle
import app.config.ApiEndpoints
import config.AppSettings
import app.logging.Logger
import app.module.ApplicationModule
import app.network.GsonTypeAdapterFactory
import modules.NetworkModule
import modules.StorageModule
import app.notification.ExperimentConfig
import app.notification.NotificationHelper
import app.sync.SyncManager
import app.session.DialerRepository
import app.session.UserSessionManager
import settings.SettingsRepository
import app.storage.AppStateStore
import app.storage.EncryptedStorage
import app.storage.PlainStorage
import app.storage.PreferencesStorage
import app.storage.Storage
import app.time.Clock
import app.util.AppUtils
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sylevex.App
import com.sylevex.broadcast.appupdate.AppUpdateBroadReceiver
import com.sylevex.core.api.AuthApi
import com.sylevex.core.api.DialerApi
import com.sylevex.core.api.MockInterceptor
import com.sylevex.core.atom.Atom
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.core.data.CoroutinesDispatcherProvider
import com.sylevex.core.data.authenticate.oauth.AccessTokenLocalDataSource
import com.sylevex.core.data.authenticate.oauth.AccessTokenRemoteDataSource
import com.sylevex.core.data.authenticate.oauth.AccessTokenRepository
import com.sylevex.core.data.error.ErrorLocalDataSource
import com.sylevex.core.data.error.ErrorRepository
import com.sylevex.core.data.experiment.ExperimentDataSource
import com.sylevex.core.data.experiment.UserExperiments
import com.sylevex.core.data.experiment.speedtest.SpeedTestExperimentRepository
import com.sylevex.core.data.inapppurchase.IAPLocalDataSource
import com.sylevex.core.data.inapppurchase.IAPRemoteDataSource
import com.sylevex.core.data.inapppurchase.IAPRepository
import com.sylevex.core.data.inventory.LocationRepository
import com.sylevex.core.data.ipaddress.IpAddressLocalDataSource
import com.sylevex.core.data.ipaddress.IpAddressManager
import com.sylevex.core.data.ipaddress.IpAddressRemoteDataSource
import com.sylevex.core.data.ipaddress.IpAddressRepository
import com.sylevex.core.data.login.LoginRemoteDataSource
import com.sylevex.core.data.login.LoginRepository
import com.sylevex.core.data.migration.MigrationRemoteDataSource
import com.sylevex.core.data.migration.MigrationRepository
import com.sylevex.core.data.notification.NotificationRemoteDataSource
import com.sylevex.core.data.notification.NotificationRepository
import com.sylevex.core.data.otherdevice.OtherDeviceRemoteDataSource
import com.sylevex.core.data.otherdevice.OtherDevicesLocalDataSource
import com.sylevex.core.data.otherdevice.OtherDevicesRepository
import com.sylevex.core.data.portforwarding.PortForwardingDataSource
import com.sylevex.core.data.portforwarding.PortForwardingRepository
import com.sylevex.core.data.splittunnel.SplitTunnelRepository
import com.sylevex.core.data.switchserver.SwitchServerRepository
import com.sylevex.core.network.ApiInterceptor
import com.sylevex.core.network.RecentConnection
import com.sylevex.core.network.SpeedTestResponseParser
import com.sylevex.core.storage.PersistenceSharedPreferencesStorage
import com.sylevex.worker.LocalPushWorker
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.internal.DoubleCheck
import dagger.internal.SingleCheck
import java.util.Collections
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Construction only stores the modules and creates the providers, so nothing is built until some
 * provider's get() runs. Every branch of SwitchingProvider.get reads other fields through the
 * component. For that reason no get() may run before all the fields below are assigned, or it
 * would meet a field that is still null.
 */
class AppComponent(
    val appUtils: AppUtils,
    @JvmField
    val applicationModule: ApplicationModule,
    val networkModule: NetworkModule,
    val storageModule: StorageModule,
    val logger: Logger,
    val clock: Clock
) : UpdateReceiverBase() {

    /**
     * Lets the anonymous builder in retainedComponentBuilder pass the component along, since
     * inside that object `this` means the builder itself.
     */
    val self: AppComponent = this

    /**
     * Ids are not in declaration order, and several are out of sequence. Each id must match a
     * branch in SwitchingProvider.get, or get() throws AssertionError.
     */
    // One store client for the app: App creates its connection, and the screens that sell share it.
    @JvmField
    val billingClientLifecycle: Provider<BillingClientLifecycle> = DoubleCheck.provider(SwitchingProvider<BillingClientLifecycle>(this, 0))

    /**
     * This field is unscoped, so each gson.get() builds a separate Gson with the same adapter
     * factory and date pattern. Branches 1, 8, 14 and 16, for example, each receive their own
     * instance.
     */
    @JvmField
    val gson: Provider<Gson> = StringUtils.provider(this, 2)

    /**
     * Unscoped: every get() opens a new EncryptedStorage on the application context, so
     * UserSessionManager, AppStateStore and the access-token data source each hold a distinct
     * object.
     */
    @JvmField
    val storage: Provider<Storage> = StringUtils.provider(this, 3)

    /**
     * Backs both App.storage and AppUpdateBroadReceiver.storage. Each get() wraps a new
     * EncryptedStorage and a new Gson in a new PersistenceSharedPreferencesStorage.
     */
    @JvmField
    val appStateStore: Provider<AppStateStore> = StringUtils.provider(this, 1)

    /**
     * Built on PlainStorage from createStorage(), not on the encrypted storage field, and rebuilt
     * on each get().
     */
    @JvmField
    val settingsRepository: Provider<SettingsRepository> = StringUtils.provider(this, 4)

    /**
     * Looked up from the system on each get(). Only NotificationHelper's branch reads it.
     */
    val notificationManager: Provider<NotificationManager> = StringUtils.provider(this, 7)

    @JvmField
    val notificationHelper: Provider<NotificationHelper> = StringUtils.provider(this, 6)

    /**
     * Answered by branch 11 with a DefaultKitConfig, and read only by the EventDispatcher that
     * branch 10 builds.
     */
    val mixpanelConfig: Provider<MixpanelConfig> = StringUtils.provider(this, 11)

    val ipAddressLocalDataSource: Provider<IpAddressLocalDataSource> = StringUtils.provider(this, 12)

    val analyticsSettings: Provider<AnalyticsSettings> = StringUtils.provider(this, 13)

    /**
     * Every get() builds a new EventDispatcher with four sinks. Because analyticsReporter is
     * unscoped too, every reporter that is built also builds a new tracker.
     */
    val analyticsTracker: Provider<AnalyticsTracker> = StringUtils.provider(this, 10)

    /**
     * A PlainStorage that is separate from the ones createStorage() makes. RecentConnection and
     * ErrorLocalDataSource read it.
     */
    @JvmField
    val persistenceStorage: Provider<Storage> = StringUtils.provider(this, 15)

    @JvmField
    val recentConnection: Provider<RecentConnection> = StringUtils.provider(this, 14)

    val speedTestResponseParser: Provider<SpeedTestResponseParser> = StringUtils.provider(this, 16)

    /**
     * Unscoped, yet nearly every other binding depends on it. Each get() builds a new
     * AnalyticsReporter together with a new tracker, RecentConnection, parser and Gson, so its
     * holders do not share one reporter object.
     */
    @JvmField
    val analyticsReporter: Provider<AnalyticsReporter> = StringUtils.provider(this, 9)

    /**
     * AtomDataManager and Atom each take a new AnalyticsReporter and AppStateStore whenever they
     * are built. Only the DoubleCheck on locationRepository and userSessionManager stops the Atom
     * held by those two from being rebuilt.
     */
    @JvmField
    val atomDataManager: Provider<AtomDataManager> = StringUtils.provider(this, 18)

    @JvmField
    val atom: Provider<Atom> = StringUtils.provider(this, 17)

    // One location repository for the app: the screens share its sections, favourites, recents and the connecting place.
    @JvmField
    val locationRepository: Provider<LocationRepository> = DoubleCheck.provider(SwitchingProvider<LocationRepository>(this, 19))

    /**
     * Each get() makes a new NetworkHandler, so every remote data source below receives its own.
     */
    @JvmField
    val networkHandler: Provider<NetworkHandler> = StringUtils.provider(this, 20)

    /**
     * Level NONE makes this interceptor pass traffic through without logging anything, even though
     * both clients add it.
     */
    val loggingInterceptor: Provider<HttpLoggingInterceptor> = StringUtils.provider(this, 24)

    val mockInterceptor: Provider<Interceptor> = StringUtils.provider(this, 25)

    val chuckerCollector: Provider<ChuckerCollector> = StringUtils.provider(this, 31)

    val chuckerInterceptor: Provider<ChuckerInterceptor> = StringUtils.provider(this, 30)

    /**
     * Unscoped, but only branch 28 reads it, and that branch runs once behind oAuthRetrofit's
     * DoubleCheck.
     */
    val oAuthOkHttpClient: Provider<OkHttpClient> = StringUtils.provider(this, 29)

    /**
     * Each get() wraps a new Gson. Both Retrofit branches take one when they run.
     */
    val gsonConverterFactory: Provider<GsonConverterFactory> = StringUtils.provider(this, 32)

    /**
     * Cached. The first get() builds the OAuth Retrofit and publishes its client to
     * StorageModule.oAuthOkHttpClient, and later calls return that same instance.
     */
    val oAuthRetrofit: Provider<Retrofit> = DoubleCheck.provider(SwitchingProvider<Retrofit>(this, 28))

    /**
     * Every AccessTokenRemoteDataSource built in createAccessTokenRepository reads this, so all
     * token refreshes share one OAuth Retrofit.
     */
    val authApi: Provider<AuthApi> = DoubleCheck.provider(SwitchingProvider<AuthApi>(this, 27))

    /**
     * Cached, so its token repository is built only once, on the first get(), through
     * createAccessTokenRepository.
     */
    val accessTokenAuthenticator: Provider<AccessTokenAuthenticator> =
        DoubleCheck.provider(SwitchingProvider<AccessTokenAuthenticator>(this, 26))

    val accessTokenInterceptor: Provider<AccessTokenInterceptor> =
        DoubleCheck.provider(SwitchingProvider<AccessTokenInterceptor>(this, 33))

    /**
     * Trace of the first dialerApi.get(): branch 21 asks apiGatewayRetrofit (22), which asks this
     * provider (23). Branch 23 asks accessTokenAuthenticator (26), whose repository asks authApi
     * (27), which asks oAuthRetrofit (28), which asks oAuthOkHttpClient (29). Each DoubleCheck on
     * that path stores its result, so a second dialerApi.get() returns the cached value and runs
     * no branch.
     */
    val apiGatewayOkHttpClient: Provider<OkHttpClient> = DoubleCheck.provider(SwitchingProvider<OkHttpClient>(this, 23))

    val apiGatewayRetrofit: Provider<Retrofit> = DoubleCheck.provider(SwitchingProvider<Retrofit>(this, 22))

    /**
     * Shared by every remote data source and repository that calls the gateway. Caching it here is
     * why many unscoped bindings still use one Retrofit and one OkHttpClient.
     */
    @JvmField
    val dialerApi: Provider<DialerApi> = DoubleCheck.provider(SwitchingProvider<DialerApi>(this, 21))

    /**
     * Cached, so App.userManager, every LocalPushWorker, UserProfileHandler, ExperimentConfig and
     * UserExperiments all hold the same session manager, even though those consumers are rebuilt
     * on each get().
     */
    @JvmField
    val userSessionManager: Provider<UserSessionManager> =
        DoubleCheck.provider(SwitchingProvider<UserSessionManager>(this, 8))

    /**
     * Typed as Any, which is why injectApp casts it to WorkerFactory. SingleCheck keeps the first
     * factory it builds, though concurrent first calls may build more than one before a value
     * settles.
     */
    val localPushWorkerFactory: Provider<Any> = SingleCheck.provider(SwitchingProvider<Any>(this, 5))

    /**
     * Each get() builds a new CoroutinesDispatcherProvider, so no instance is shared between
     * consumers.
     */
    @JvmField
    val dispatcherProvider: Provider<CoroutinesDispatcherProvider> = StringUtils.provider(this, 36)

    /**
     * Each get() builds an ExperimentConfig with a new NotificationRepository but the cached
     * UserSessionManager.
     */
    @JvmField
    val experimentConfig: Provider<ExperimentConfig> = StringUtils.provider(this, 35)

    /**
     * Each get() builds a new handler, and that handler in turn gets a new ExperimentConfig,
     * LoginRepository and AppSettings.
     */
    @JvmField
    val userProfileHandler: Provider<UserProfileHandler> = StringUtils.provider(this, 34)

    @JvmField
    val userExperiments: Provider<UserExperiments> = StringUtils.provider(this, 37)

    @JvmField
    val preferencesStorage: Provider<Storage> = StringUtils.provider(this, 38)

    @JvmField
    val splitTunnelRepository: Provider<SplitTunnelRepository> = StringUtils.provider(this, 39)

    @JvmField
    val errorRepository: Provider<ErrorRepository> = StringUtils.provider(this, 40)

    @JvmField
    val portForwardingRepository: Provider<PortForwardingRepository> = StringUtils.provider(this, 41)

    @JvmField
    val switchServerRepository: Provider<SwitchServerRepository> = StringUtils.provider(this, 42)

    val ipAddressRemoteDataSource: Provider<IpAddressRemoteDataSource> = StringUtils.provider(this, 45)

    val ipAddressRepository: Provider<IpAddressRepository> = StringUtils.provider(this, 44)

    /**
     * IpAddressManager (43) pulls IpAddressRepository (44), which pulls the local source (12) and
     * the remote source (45). All four are unscoped, so each manager has its own chain, and only
     * DialerApi is shared.
     */
    @JvmField
    val ipAddressManager: Provider<IpAddressManager> = StringUtils.provider(this, 43)

    val iapLocalDataSource: Provider<IAPLocalDataSource> = StringUtils.provider(this, 47)

    /**
     * Pairs a new remote source on the shared DialerApi with the local source from branch 47,
     * which stores its data through createStorage().
     */
    @JvmField
    val iapRepository: Provider<IAPRepository> = StringUtils.provider(this, 46)

    @JvmField
    val otherDevicesRepository: Provider<OtherDevicesRepository> = StringUtils.provider(this, 48)

    @JvmField
    val migrationRepository: Provider<MigrationRepository> = StringUtils.provider(this, 49)

    /**
     * Builds a new data source on each call from a new PlainStorage, a new EncryptedStorage and a
     * new Gson. createAccessTokenRepository calls it twice, so the repository and its remote
     * source each hold their own.
     */
    fun createAccessTokenLocalDataSource(): AccessTokenLocalDataSource {
        val plainStorage = createStorage()
        return AccessTokenLocalDataSource(
            plainStorage,
            storage.get(),
            gson.get()
        )
    }

    /**
     * Builds a new repository on each call: App gets one in injectApp, and every ExperimentConfig
     * gets another. Its remote source reaches the gateway through the cached DialerApi.
     */
    fun createNotificationRepository(): NotificationRepository {
        val context = applicationModule.context
        return NotificationRepository(
            context,
            userSessionManager.get(),
            NotificationRemoteDataSource(
                context,
                networkHandler.get(),
                dialerApi.get()
            ),
            storage.get()
        )
    }

    /**
     * Returns a new reporter on each call, as reporter() below does. The two overrides differ only
     * in name.
     */
    override fun analyticsReporter(): AnalyticsReporter {
        return analyticsReporter.get()
    }

    /**
     * Returns an empty set on every call, so this binding supplies no element.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> {
        return Collections.emptySet()
    }

    override fun experimentConfig(): ExperimentConfig {
        return experimentConfig.get()
    }

    /**
     * Builds a new AppSettings on each call. injectApp stores one as App.decryptKey, and each
     * UserProfileHandler gets another.
     */
    override fun appSettings(): AppSettings {
        return AppSettings(applicationModule.context)
    }

    override fun dispatcherProvider(): CoroutinesDispatcherProvider {
        return dispatcherProvider.get()
    }

    override fun reporter(): AnalyticsReporter {
        return analyticsReporter.get()
    }

    override fun userProfileHandler(): UserProfileHandler {
        return userProfileHandler.get()
    }

    /**
     * Builds the remote source and the repository anew on each call. App.loginRepository and each
     * UserProfileHandler therefore hold distinct instances that share only the cached DialerApi
     * and nothing else.
     */
    override fun loginRepository(): LoginRepository {
        val remote = LoginRemoteDataSource(
            applicationModule.context,
            networkHandler.get(),
            dialerApi.get(),
            storage.get()
        )
        return LoginRepository(remote)
    }

    /**
     * savedStateHandleHolder ignores the holder and returns the same builder so that calls can be
     * chained. Each build() makes a new ScopeProvider around this component.
     */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder {
        return object : ActivityRetainedComponentBuilder {
            override fun savedStateHandleHolder(holder: SavedStateHandleHolder) = this

            override fun build() = ScopeProvider(self)
        }
    }

    override fun userExperiments(): UserExperiments {
        return userExperiments.get()
    }

    override fun userSessionManager(): UserSessionManager {
        return userSessionManager.get()
    }

    /**
     * Reading userSessionManager here builds it if nothing has yet. That also builds Atom,
     * LocationRepository and, through dialerApi, both network stacks, so this call may be where
     * StorageModule's two client fields are first set.
     */
    override fun injectApp(app: App) {
        app.billingClientLifecycle = billingClientLifecycle.get()
        app.storage = appStateStore.get()
        app.settingsRepository = settingsRepository.get()
        // The cast holds because branch 5 returns a WorkerFactory subclass. App gets the one
        // factory that SingleCheck keeps.
        app.workerFactory = localPushWorkerFactory.get() as WorkerFactory
        app.userManager = userSessionManager.get()
        app.userProfileHandler = userProfileHandler.get()
        app.notificationRepository = createNotificationRepository()
        app.analytics = analyticsReporter.get()
        app.dispatcherProvider = dispatcherProvider.get()
        app.loginRepository = loginRepository()
        // appSettings() builds a new AppSettings for this field, separate from the one that
        // UserProfileHandler holds.
        app.decryptKey = appSettings()
    }

    /**
     * The receiver gets its own new AppStateStore, not the instance held by App.
     */
    override fun injectReceiver(instance: AppUpdateBroadReceiver) {
        instance.storage = appStateStore.get()
    }

    /**
     * Each call opens a new PlainStorage on the application context. Settings, access tokens, IP
     * address, IAP and other-device data each go through separate instances made here.
     */
    fun createStorage(): PlainStorage {
        return PlainStorage(applicationModule.context)
    }

    /**
     * Constructs the binding for one id and never caches it. Whether a result is shared depends
     * entirely on the DoubleCheck or SingleCheck wrapper around the provider.
     */
    class SwitchingProvider<T>(
        val component: AppComponent,
        val id: Int
    ) : Provider<T> {

        /**
         * T is erased, so `as T` checks nothing at runtime. A branch that returned the wrong type
         * would fail only where the caller first uses the value, with a ClassCastException.
         */
        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            return when (id) {
                // Runs once, because the billing provider is wrapped in DoubleCheck.
                0 -> BillingClientLifecycle(component.applicationModule.context) as T
                1 -> {
                    val context = component.applicationModule.context
                    val gson = component.gson.get()
                    val storage = component.storage.get()
                    // Combines the encrypted storage with a Gson of its own. The arguments go in
                    // the order context, storage, gson.
                    PersistenceSharedPreferencesStorage(context, storage, gson) as T
                }
                2 -> {
                    val builder = GsonBuilder()
                    builder.registerTypeAdapterFactory(GsonTypeAdapterFactory())
                    // Dates are written with second precision and a numeric zone offset such as
                    // +0000, with no milliseconds.
                    builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                    builder.create() as T
                }
                3 -> EncryptedStorage(component.applicationModule.context) as T
                4 -> SettingsRepository(
                    component.applicationModule.context,
                    component.createStorage()
                ) as T
                // Each call to createWorker for LocalPushWorker builds a new one with the given parameters. Its
                // dependencies are fetched from the providers at that moment. Other class names return null.
                5 -> object : WorkerFactory() {
                    override fun createWorker(context: Context, workerClassName: String, parameters: WorkerParameters): LocalPushWorker? {
                        // Compares the fully qualified class name. When this returns null,
                        // WorkManager falls back to its default reflection-based creation.
                        if (workerClassName != LocalPushWorker::class.java.name) return null
                        // Per worker, NotificationHelper, the reporter and Gson are new objects,
                        // while UserSessionManager is the cached one.
                        return LocalPushWorker(
                            context,
                            parameters,
                            component.notificationHelper.get(),
                            component.userSessionManager.get(),
                            component.analyticsReporter.get(),
                            component.gson.get()
                        )
                    }
                } as T
                6 -> NotificationHelper(
                    component.applicationModule.context,
                    component.notificationManager.get()
                ) as T
                7 -> {
                    // getSystemService can return null, and the cast to the non-null
                    // NotificationManager type would then throw instead of passing null on.
                    val notificationManager = component.applicationModule.context
                        .getSystemService(NotificationManager::class.java) as NotificationManager
                    notificationManager as T
                }
                // Runs once behind DoubleCheck. It reads locationRepository and atom, building
                // them if needed, and creates a SyncManager and a DialerRepository used by this
                // manager alone.
                8 -> UserSessionManager(
                    component.storage.get(),
                    component.gson.get(),
                    component.analyticsReporter.get(),
                    component.atom.get(),
                    component.locationRepository.get(),
                    SyncManager(),
                    component.appStateStore.get(),
                    DialerRepository(
                        component.applicationModule.context,
                        component.networkHandler.get(),
                        component.dialerApi.get()
                    ),
                    component.createAccessTokenLocalDataSource()
                ) as T
                9 -> AnalyticsReporter(
                    component.analyticsTracker.get(),
                    component.recentConnection.get(),
                    component.appStateStore.get(),
                    component.speedTestResponseParser.get(),
                    component.gson.get()
                ) as T
                10 -> {
                    val context = component.applicationModule.context
                    val mixpanelConfig = component.mixpanelConfig.get()
                    val ipAddressLocalDataSource = component.ipAddressLocalDataSource.get()
                    val analyticsSettings = component.analyticsSettings.get()
                    val mixpanelSink = MixpanelSink(context)
                    // The array is spread into EventDispatcher's varargs, so the sinks arrive in
                    // this order: no-op, Mixpanel, default dispatcher, crash dispatcher.
                    val sinks = arrayOf<AnalyticsSink>(
                        NoopAnalyticsSink(),
                        mixpanelSink,
                        DefaultAnalyticsDispatcher(),
                        DefaultCrashlyticsDispatcher()
                    )
                    EventDispatcher(
                        mixpanelConfig,
                        ipAddressLocalDataSource,
                        analyticsSettings,
                        *sinks
                    ).apply {
                        // Set inside apply so that the dispatcher is returned with its callback
                        // already in place.
                        errorCallback = Logger(18)
                    } as T
                }
                11 -> DefaultKitConfig() as T
                // Stores IP address data through a new PlainStorage, not the encrypted storage.
                12 -> IpAddressLocalDataSource(component.createStorage()) as T
                13 -> AnalyticsSettings() as T
                // Reads both persistenceStorage, which is plain, and appStateStore, which is
                // encrypted.
                14 -> RecentConnection(
                    component.persistenceStorage.get(),
                    component.appStateStore.get(),
                    component.gson.get()
                ) as T
                15 -> PlainStorage(component.applicationModule.context) as T
                16 -> SpeedTestResponseParser(component.gson.get()) as T
                17 -> Atom(
                    component.applicationModule.context,
                    component.atomDataManager.get(),
                    component.appStateStore.get(),
                    component.analyticsReporter.get()
                ) as T
                18 -> AtomDataManager(
                    component.applicationModule.context,
                    component.analyticsReporter.get(),
                    component.appStateStore.get()
                ) as T
                // Takes a new AtomDataManager and a new Atom, and that Atom builds yet another
                // AtomDataManager. The repository's manager and its Atom's manager are therefore
                // distinct objects.
                19 -> LocationRepository(
                    component.applicationModule.context,
                    component.atomDataManager.get(),
                    component.appStateStore.get(),
                    component.atom.get()
                ) as T
                20 -> NetworkHandler(component.applicationModule.context) as T
                // Retrofit generates the DialerApi implementation from the interface. This runs
                // once behind the DoubleCheck.
                21 -> component.apiGatewayRetrofit.get().create(DialerApi::class.java) as T
                22 -> {
                    val client = component.apiGatewayOkHttpClient.get()
                    val converterFactory = component.gsonConverterFactory.get()
                    // Publishes the client before the builder reads it back, so code that holds
                    // StorageModule uses this same gateway client. The assignment must stay ahead
                    // of .client(...), or the builder would take whatever the field held before.
                    StorageModule.apiGatewayOkHttpClient = client
                    Retrofit.Builder()
                        .client(StorageModule.apiGatewayOkHttpClient)
                        .addConverterFactory(converterFactory)
                        .baseUrl(ApiEndpoints.apiGatewayBaseUrl)
                        .build() as T
                }
                23 -> {
                    val loggingInterceptor = component.loggingInterceptor.get()
                    // Resolved, but not added to the client
                    component.mockInterceptor.get()
                    val accessTokenAuthenticator = component.accessTokenAuthenticator.get()
                    val accessTokenInterceptor = component.accessTokenInterceptor.get()
                    // Resolved, but not added to the client
                    component.chuckerInterceptor.get()
                    val apiInterceptor = ApiInterceptor(component.analyticsReporter.get())
                    // OkHttp runs application interceptors in the order they are added: the token
                    // interceptor first, then ApiInterceptor, then logging. The logger therefore
                    // sees each request as the other two left it. The authenticator is consulted
                    // only when a response comes back 401.
                    OkHttpClient.Builder()
                        .authenticator(accessTokenAuthenticator)
                        .addInterceptor(accessTokenInterceptor)
                        .addInterceptor(apiInterceptor)
                        .addInterceptor(loggingInterceptor)
                        .connectTimeout(40L, TimeUnit.SECONDS)
                        .readTimeout(40L, TimeUnit.SECONDS)
                        .build() as T
                }
                24 -> {
                    val interceptor = HttpLoggingInterceptor()
                    interceptor.level = HttpLoggingInterceptor.Level.NONE
                    interceptor as T
                }
                25 -> MockInterceptor() as T
                // Builds its own repository, separate from the one that branch 33 builds for the
                // interceptor.
                26 -> AccessTokenAuthenticator(createAccessTokenRepository(component)) as T
                27 -> component.oAuthRetrofit.get().create(AuthApi::class.java) as T
                28 -> {
                    val client = component.oAuthOkHttpClient.get()
                    val converterFactory = component.gsonConverterFactory.get()
                    // Uses the same publish-then-read order as branch 22, here for the OAuth
                    // client.
                    StorageModule.oAuthOkHttpClient = client
                    Retrofit.Builder()
                        .client(StorageModule.oAuthOkHttpClient)
                        .addConverterFactory(converterFactory)
                        .baseUrl(ApiEndpoints.oAuthBaseUrl)
                        .build() as T
                }
                29 -> {
                    val loggingInterceptor = component.loggingInterceptor.get()
                    // Resolved, but not added to the client
                    component.mockInterceptor.get()
                    component.chuckerInterceptor.get()
                    val apiInterceptor = ApiInterceptor(component.analyticsReporter.get())
                    // Unlike branch 23, this client has no authenticator and no token interceptor.
                    // Logging is added before ApiInterceptor, the reverse of the gateway client's
                    // order.
                    OkHttpClient.Builder()
                        .addInterceptor(loggingInterceptor)
                        .addInterceptor(apiInterceptor)
                        .connectTimeout(40L, TimeUnit.SECONDS)
                        .readTimeout(40L, TimeUnit.SECONDS)
                        .build() as T
                }
                30 -> ChuckerInterceptor.Builder(component.applicationModule.context)
                    .collector(component.chuckerCollector.get())
                    .redactHeaders(setOf("Authorization", "Token"))
                    .build() as T
                31 -> ChuckerCollector(component.applicationModule.context) as T
                32 -> GsonConverterFactory.create(component.gson.get()) as T
                // Each of branches 26 and 33 calls createAccessTokenRepository, so the interceptor
                // and the authenticator hold separate repositories and separate local data
                // sources.
                33 -> AccessTokenInterceptor(
                    component.applicationModule.context,
                    createAccessTokenRepository(component)
                ) as T
                // Through loginRepository(), experimentConfig and appSettings(), each handler gets
                // a new LoginRepository, ExperimentConfig and AppSettings.
                34 -> UserProfileHandler(
                    component.applicationModule.context,
                    component.loginRepository(),
                    component.userSessionManager.get(),
                    component.experimentConfig.get(),
                    component.dispatcherProvider.get(),
                    component.appSettings()
                ) as T
                35 -> ExperimentConfig(
                    component.createNotificationRepository(),
                    component.userSessionManager.get(),
                    component.analyticsReporter.get(),
                    component.dispatcherProvider.get()
                ) as T
                36 -> CoroutinesDispatcherProvider() as T
                // Builds a new speed-test repository and experiment data source on each call. Only
                // the session manager and DialerApi are shared.
                37 -> UserExperiments(
                    component.userSessionManager.get(),
                    component.analyticsReporter.get(),
                    SpeedTestExperimentRepository(
                        component.applicationModule.context,
                        component.appStateStore.get(),
                        ExperimentDataSource(
                            component.applicationModule.context,
                            component.networkHandler.get(),
                            component.dialerApi.get()
                        )
                    ),
                    component.dispatcherProvider.get()
                ) as T
                38 -> PreferencesStorage(component.applicationModule.context) as T
                39 -> SplitTunnelRepository(
                    component.applicationModule.context,
                    component.appStateStore.get()
                ) as T
                // Error data is kept in persistenceStorage with a Gson of its own.
                40 -> ErrorRepository(
                    ErrorLocalDataSource(
                        component.applicationModule.context,
                        component.persistenceStorage.get(),
                        component.gson.get()
                    )
                ) as T
                41 -> PortForwardingRepository(
                    PortForwardingDataSource(
                        component.applicationModule.context,
                        component.networkHandler.get(),
                        component.dialerApi.get()
                    )
                ) as T
                // Takes no dependencies and is rebuilt on each get().
                42 -> SwitchServerRepository() as T
                43 -> IpAddressManager(
                    component.ipAddressRepository.get(),
                    component.dispatcherProvider.get()
                ) as T
                44 -> IpAddressRepository(
                    component.ipAddressLocalDataSource.get(),
                    component.ipAddressRemoteDataSource.get()
                ) as T
                45 -> IpAddressRemoteDataSource(
                    component.applicationModule.context,
                    component.networkHandler.get(),
                    component.dialerApi.get()
                ) as T
                46 -> IAPRepository(
                    IAPRemoteDataSource(
                        component.applicationModule.context,
                        component.networkHandler.get(),
                        component.dialerApi.get()
                    ),
                    component.iapLocalDataSource.get()
                ) as T
                47 -> IAPLocalDataSource(
                    component.applicationModule.context,
                    component.createStorage(),
                    component.gson.get()
                ) as T
                // Pairs a local store on a new PlainStorage with a remote source on the shared
                // DialerApi.
                48 -> OtherDevicesRepository(
                    OtherDevicesLocalDataSource(
                        component.applicationModule.context,
                        component.createStorage(),
                        component.gson.get()
                    ),
                    OtherDeviceRemoteDataSource(
                        component.applicationModule.context,
                        component.networkHandler.get(),
                        component.dialerApi.get()
                    )
                ) as T
                49 -> MigrationRepository(
                    MigrationRemoteDataSource(
                        component.applicationModule.context,
                        component.networkHandler.get(),
                        component.dialerApi.get()
                    )
                ) as T
                else -> throw AssertionError(id)
            }
        }
    }

    companion object {
        @JvmStatic
        fun createAccessTokenRepository(component: AppComponent): AccessTokenRepository {
            // Builds a new repository on each call with two separate local data sources, one for
            // the repository and one inside the remote source. Both the authenticator and the
            // interceptor call this, so they share no data source object.
            return AccessTokenRepository(
                component.createAccessTokenLocalDataSource(),
                AccessTokenRemoteDataSource(
                    component.applicationModule.context,
                    component.networkHandler.get(),
                    component.authApi.get(),
                    component.createAccessTokenLocalDataSource()
                )
            )
        }
    }
}

/** The graph's unscoped providers: each get() builds the binding of its id anew. */
object StringUtils {
    /**
     * The id must lie in 0 through 49, the range SwitchingProvider.get handles. The provider is
     * returned without any caching wrapper.
     */
    @JvmStatic
    fun <T> provider(component: AppComponent, id: Int): Provider<T> = AppComponent.SwitchingProvider(component, id)
}
