/*
 * Builds the SDK's object graph once, in its constructor, by wrapping each module factory in
 * DoubleCheck, so every binding becomes a single instance per component that is made lazily. It
 * wires two HTTP stacks. The first is a Moshi and RxJava Retrofit for AtomApi, which feeds
 * AtomRepository. The second is a pair of pre-VPN and post-VPN Gson Retrofits, which feed
 * AtomVPNRepository. Both stacks share the same Context and ApiInterceptor providers. Only five
 * providers are kept as fields, and injectAtom hands exactly those to AtomManager; nothing is
 * built until one of them is first asked for.
 */
package com.lorrovia.sdk.android.di;

import android.app.Application;
import android.content.Context;

import com.lorrovia.sdk.android.AtomManager;
import com.lorrovia.sdk.android.AtomManager_MembersInjector;
import com.lorrovia.sdk.android.common.TrafficMonitor;
import com.lorrovia.sdk.android.data.AtomApi;
import com.lorrovia.sdk.android.data.AtomPostVpnApi;
import com.lorrovia.sdk.android.data.AtomPreVPNApi;
import com.lorrovia.sdk.android.data.remote.AtomApiDataSource;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.data.remote.AtomRepository_Factory;
import com.lorrovia.sdk.android.data.remote.AtomVPNApiDatasource;
import com.lorrovia.sdk.android.data.remote.AtomVPNRepository;
import com.lorrovia.sdk.android.data.remote.AtomVPNRepository_Factory;
import com.lorrovia.sdk.android.di.modules.AtomApiModule;
import com.lorrovia.sdk.android.di.modules.AtomApiModule_AtomApiDataSourceFactory;
import com.lorrovia.sdk.android.di.modules.AtomApiModule_AtomApiFactory;
import com.lorrovia.sdk.android.di.modules.AtomApplicationModule;
import com.lorrovia.sdk.android.di.modules.AtomApplicationModule_ContextFactory;
import com.lorrovia.sdk.android.di.modules.AtomNetworkModule;
import com.lorrovia.sdk.android.di.modules.AtomNetworkModule_CacheFactory;
import com.lorrovia.sdk.android.di.modules.AtomNetworkModule_CacheFileFactory;
import com.lorrovia.sdk.android.di.modules.AtomNetworkModule_HttpLoggingInterceptorFactory;
import com.lorrovia.sdk.android.di.modules.AtomNetworkModule_InterceptorFactory;
import com.lorrovia.sdk.android.di.modules.AtomNetworkModule_LoggerFactory;
import com.lorrovia.sdk.android.di.modules.AtomNetworkModule_MoshiConverterFactoryFactory;
import com.lorrovia.sdk.android.di.modules.AtomNetworkModule_OkHttpClientFactory;
import com.lorrovia.sdk.android.di.modules.AtomNetworkModule_RetrofitFactory;
import com.lorrovia.sdk.android.di.modules.AtomNetworkModule_RxJavaCallAdapterFactoryFactory;
import com.lorrovia.sdk.android.di.modules.AtomVPNNetworkModule;
import com.lorrovia.sdk.android.di.modules.AtomVPNNetworkModule_ProvideAtomPostVpnApiFactory;
import com.lorrovia.sdk.android.di.modules.AtomVPNNetworkModule_ProvideAtomPreVPNApiFactory;
import com.lorrovia.sdk.android.di.modules.AtomVPNNetworkModule_ProvideAtomVPNApiDatasourceFactory;
import com.lorrovia.sdk.android.di.modules.AtomVPNNetworkModule_ProvideGsonConverterFactoryFactory;
import com.lorrovia.sdk.android.di.modules.AtomVPNNetworkModule_ProvideHttpLoggingInterceptorFactory;
import com.lorrovia.sdk.android.di.modules.AtomVPNNetworkModule_ProvidePostVpnOkHttpClientFactory;
import com.lorrovia.sdk.android.di.modules.AtomVPNNetworkModule_ProvidePostVpnRetrofitFactory;
import com.lorrovia.sdk.android.di.modules.AtomVPNNetworkModule_ProvidePreVpnOkHttpClientFactory;
import com.lorrovia.sdk.android.di.modules.AtomVPNNetworkModule_ProvidePreVpnRetrofitFactory;
import com.lorrovia.sdk.android.di.modules.AtomVPNNetworkModule_ProvideUserAgentInterceptorFactory;
import com.lorrovia.sdk.android.di.modules.AtomVPNNetworkModule_ProvideVPNLoggerFactory;
import com.lorrovia.sdk.android.di.modules.TrafficMonitorModule;
import com.lorrovia.sdk.android.di.modules.TrafficMonitorModule_TrafficMonitorFactory;
import com.lorrovia.sdk.android.network.ApiInterceptor;
import com.lorrovia.sdk.android.shield.AtomShieldManager;
import com.lorrovia.sdk.android.wireguard.WireGuardVPNConfiguration;

import java.io.File;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;
import useragent.UserAgentInterceptor;

/**
 * The SDK's object graph, joined by hand as Dagger would: every binding is a singleton of the
 * component, made by the modules' factories.
 */
public final class AtomComponent {

    /**
     * The five providers AtomManager needs. Every other provider is only a local of the
     * constructor and stays alive because these providers reach it through their factories.
     */
    private final Provider<AtomRepository> atomRepositoryProvider;
    private final Provider<AtomVPNRepository> atomVPNRepositoryProvider;
    private final Provider<TrafficMonitor> trafficMonitorProvider;
    private final Provider<AtomShieldManager> atomShieldManagerProvider;
    private final Provider<WireGuardVPNConfiguration> wireGuardVPNConfigurationProvider;

    /**
     * Package-private, so AtomController.getComponent is the way in. Each provider must exist
     * before any factory that takes it is created, which fixes the order of the statements below.
     * Creating them does no work, because DoubleCheck defers each module call to the first get()
     * and then returns the same object on every later get().
     */
    AtomComponent(Application application) {
        AtomApplicationModule applicationModule = new AtomApplicationModule(application);
        AtomNetworkModule networkModule = new AtomNetworkModule();
        AtomApiModule apiModule = new AtomApiModule();
        AtomVPNNetworkModule vpnNetworkModule = new AtomVPNNetworkModule();
        TrafficMonitorModule trafficMonitorModule = new TrafficMonitorModule();

        // Shared by the cache file, the user-agent interceptor, the VPN data source,
        // AtomVPNRepository, the traffic monitor and the shield manager, so all of them see the
        // one Context the application module returns.
        Provider<Context> contextProvider = DoubleCheck.provider(AtomApplicationModule_ContextFactory.create(applicationModule));
        // One ApiInterceptor serves all three OkHttp clients, so calls on either stack are
        // reported through the same instance.
        Provider<ApiInterceptor> apiInterceptorProvider = DoubleCheck.provider(ApiInterceptor::new);

        // The cache file is derived from the Context, and the cache from that file. Only the
        // AtomApi client is given the cache; the two VPN clients are not.
        Provider<File> cacheFileProvider = DoubleCheck.provider(AtomNetworkModule_CacheFileFactory.create(networkModule, contextProvider));
        Provider<Cache> cacheProvider = DoubleCheck.provider(AtomNetworkModule_CacheFactory.create(networkModule, cacheFileProvider));
        // This logger and logging interceptor belong to the AtomApi stack only; the VPN stack
        // builds its own pair below.
        Provider<HttpLoggingInterceptor.Logger> loggerProvider = DoubleCheck.provider(AtomNetworkModule_LoggerFactory.create(networkModule));
        Provider<HttpLoggingInterceptor> loggingProvider = DoubleCheck.provider(AtomNetworkModule_HttpLoggingInterceptorFactory.create(networkModule, loggerProvider));
        Provider<Interceptor> timeoutInterceptorProvider = DoubleCheck.provider(AtomNetworkModule_InterceptorFactory.create(networkModule));
        // The AtomApi client takes the Context, logging, the cache, the module's plain Interceptor
        // and the analytics interceptor, all as providers resolved when the client is first built.
        Provider<OkHttpClient> okHttpClientProvider = DoubleCheck.provider(AtomNetworkModule_OkHttpClientFactory.create(networkModule,
                contextProvider, loggingProvider, cacheProvider, timeoutInterceptorProvider, apiInterceptorProvider));
        Provider<MoshiConverterFactory> moshiProvider = DoubleCheck.provider(AtomNetworkModule_MoshiConverterFactoryFactory.create(networkModule));
        // The RxJava call adapter provider is made inline because no other binding uses it.
        Provider<Retrofit> retrofitProvider = DoubleCheck.provider(AtomNetworkModule_RetrofitFactory.create(networkModule,
                okHttpClientProvider, moshiProvider, DoubleCheck.provider(AtomNetworkModule_RxJavaCallAdapterFactoryFactory.create(networkModule))));
        // AtomApi is created from the Moshi Retrofit and wrapped in its data source, which
        // AtomRepository's factory takes. This chain is the whole path from the repository down to
        // HTTP.
        Provider<AtomApi> atomApiProvider = DoubleCheck.provider(AtomApiModule_AtomApiFactory.create(apiModule, retrofitProvider));
        Provider<AtomApiDataSource> atomApiDataSourceProvider = DoubleCheck.provider(AtomApiModule_AtomApiDataSourceFactory.create(apiModule, atomApiProvider));
        atomRepositoryProvider = DoubleCheck.provider(AtomRepository_Factory.create(atomApiDataSourceProvider));

        Provider<HttpLoggingInterceptor.Logger> vpnLoggerProvider = DoubleCheck.provider(AtomVPNNetworkModule_ProvideVPNLoggerFactory.create(vpnNetworkModule));
        Provider<HttpLoggingInterceptor> vpnLoggingProvider = DoubleCheck.provider(AtomVPNNetworkModule_ProvideHttpLoggingInterceptorFactory.create(vpnNetworkModule, vpnLoggerProvider));
        // The user-agent interceptor is built from the Context and shared by both VPN clients.
        Provider<UserAgentInterceptor> userAgentProvider = DoubleCheck.provider(AtomVPNNetworkModule_ProvideUserAgentInterceptorFactory.create(vpnNetworkModule, contextProvider));
        Provider<GsonConverterFactory> gsonProvider = DoubleCheck.provider(AtomVPNNetworkModule_ProvideGsonConverterFactoryFactory.create(vpnNetworkModule));
        // The pre-VPN and post-VPN clients take the same three interceptors; how they differ is
        // decided inside their module factories.
        Provider<OkHttpClient> preVpnClientProvider = DoubleCheck.provider(AtomVPNNetworkModule_ProvidePreVpnOkHttpClientFactory.create(vpnNetworkModule,
                vpnLoggingProvider, apiInterceptorProvider, userAgentProvider));
        Provider<OkHttpClient> postVpnClientProvider = DoubleCheck.provider(AtomVPNNetworkModule_ProvidePostVpnOkHttpClientFactory.create(vpnNetworkModule,
                vpnLoggingProvider, apiInterceptorProvider, userAgentProvider));
        // Both Retrofits share one Gson converter factory, but each wraps its own client provider.
        Provider<Retrofit> preVpnRetrofitProvider = DoubleCheck.provider(AtomVPNNetworkModule_ProvidePreVpnRetrofitFactory.create(vpnNetworkModule, preVpnClientProvider, gsonProvider));
        Provider<Retrofit> postVpnRetrofitProvider = DoubleCheck.provider(AtomVPNNetworkModule_ProvidePostVpnRetrofitFactory.create(vpnNetworkModule, postVpnClientProvider, gsonProvider));
        Provider<AtomPreVPNApi> preVpnApiProvider = DoubleCheck.provider(AtomVPNNetworkModule_ProvideAtomPreVPNApiFactory.create(vpnNetworkModule, preVpnRetrofitProvider));
        Provider<AtomPostVpnApi> postVpnApiProvider = DoubleCheck.provider(AtomVPNNetworkModule_ProvideAtomPostVpnApiFactory.create(vpnNetworkModule, postVpnRetrofitProvider));
        // The data source takes both APIs and the Context, so AtomVPNRepository reaches the
        // pre-VPN and post-VPN endpoints through one object.
        Provider<AtomVPNApiDatasource> vpnApiDatasourceProvider = DoubleCheck.provider(AtomVPNNetworkModule_ProvideAtomVPNApiDatasourceFactory.create(vpnNetworkModule,
                contextProvider, preVpnApiProvider, postVpnApiProvider));
        atomVPNRepositoryProvider = DoubleCheck.provider(AtomVPNRepository_Factory.create(contextProvider, vpnApiDatasourceProvider));

        trafficMonitorProvider = DoubleCheck.provider(TrafficMonitorModule_TrafficMonitorFactory.create(trafficMonitorModule, contextProvider));
        // The shield manager and the WireGuard configuration are made by lambdas here rather than
        // by module factories. DoubleCheck still makes each of them a single instance.
        atomShieldManagerProvider = DoubleCheck.provider(() -> new AtomShieldManager(contextProvider.get()));
        wireGuardVPNConfigurationProvider = DoubleCheck.provider(WireGuardVPNConfiguration::new);
    }

    /**
     * Gives AtomManager its repositories, traffic monitor, AtomShield manager and WireGuard
     * configuration.
     */
    public void injectAtom(AtomManager atomManager) {
        // A new MembersInjector is built on each call, but it reads the same DoubleCheck
        // providers. Injecting twice, or into a second AtomManager, therefore hands over the same
        // instances.
        AtomManager_MembersInjector.create(trafficMonitorProvider, atomShieldManagerProvider,
                wireGuardVPNConfigurationProvider, atomRepositoryProvider, atomVPNRepositoryProvider)
                .injectMembers(atomManager);
    }
}
