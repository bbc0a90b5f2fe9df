/*
 * Builds the VPN API networking graph in stages: a logger goes into an HttpLoggingInterceptor, and
 * that interceptor joins ApiInterceptor and a UserAgentInterceptor in two OkHttp clients, one
 * qualified @AtomPreVPN and one @AtomPostVPN. Each client backs its own Retrofit, with the same
 * base URL and a Gson converter. Each Retrofit then creates the API interface of the same
 * qualifier, and the two APIs plus a Context make up an AtomVPNDatasourceImpl. The Factory classes
 * in this package call these methods, and the module itself holds no state.
 */
package com.lorrovia.sdk.android.di.modules;

import useragent.UserAgentInterceptor;

import retrofit2.Retrofit;

import android.content.Context;

import com.lorrovia.sdk.android.data.AtomPostVpnApi;
import com.lorrovia.sdk.android.data.AtomPreVPNApi;
import com.lorrovia.sdk.android.data.remote.AtomVPNApiDatasource;
import com.lorrovia.sdk.android.data.remote.AtomVPNDatasourceImpl;
import com.lorrovia.sdk.android.di.AtomPostVPN;
import com.lorrovia.sdk.android.di.AtomPreVPN;
import com.lorrovia.sdk.android.di.scopes.Singleton;
import com.lorrovia.sdk.android.network.ApiInterceptor;
import com.google.gson.Gson;

import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.logging.HttpLoggingInterceptor;

import okhttp3.OkHttpClient;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class AtomVPNNetworkModule {

    @Singleton
    public HttpLoggingInterceptor.Logger provideVPNLogger() {
        return new AtomVPNLogger();
    }

    @Singleton
    public HttpLoggingInterceptor provideHttpLoggingInterceptor(
            HttpLoggingInterceptor.Logger logger) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(logger);
        // With Level.NONE the interceptor passes every request through without logging, so the
        // logger given here receives no lines from these clients.
        HttpLoggingInterceptor.Level levelcppoas = HttpLoggingInterceptor.Level.NONE;
        interceptor.level(levelcppoas);
        return interceptor;
    }


    @Singleton
    public UserAgentInterceptor provideUserAgentInterceptor(
            Context context
    ) {
        // The two fixed strings go to UserAgentInterceptor along with the context.
        return new UserAgentInterceptor(context, "AtomSDK", "7.1.1");
    }

    @Singleton
    public GsonConverterFactory provideGsonConverterFactory() {
        // A Gson with default settings, so JSON mapping follows Gson's defaults.
        Gson gson = new Gson();
        return GsonConverterFactory.create(gson);
    }

    @AtomPreVPN
    @Singleton
    public OkHttpClient providePreVpnOkHttpClient(
            HttpLoggingInterceptor httpLoggingInterceptor,
            ApiInterceptor apiInterceptor,
            UserAgentInterceptor userAgentInterceptor
    ) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // All three timeouts are 30 seconds, the same as in the post-VPN client.
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        // OkHttp runs application interceptors in the order they were added: the user-agent
        // interceptor first, then ApiInterceptor, then the logging interceptor, which therefore
        // sees the request after both have changed it.
        builder.addInterceptor(userAgentInterceptor);
        builder.addInterceptor(apiInterceptor);
        builder.addInterceptor(httpLoggingInterceptor);

        return builder.build();
    }

    @AtomPreVPN
    @Singleton
    public Retrofit providePreVpnRetrofit(
            @AtomPreVPN OkHttpClient okHttpClient,
            GsonConverterFactory gsonConverterFactory) {
        // Retrofit requires the base URL to end in a slash, and endpoint paths resolve against it.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://vpn-api.example/")
                .addConverterFactory(gsonConverterFactory);

        // callFactory takes the client as it is; this check throws "client == null" before build().
        Objects.requireNonNull(okHttpClient, "client == null");
        builder.callFactory(okHttpClient);

        return builder.build();
    }

    @AtomPostVPN
    @Singleton
    public OkHttpClient providePostVpnOkHttpClient(
            HttpLoggingInterceptor httpLoggingInterceptor,
            ApiInterceptor apiInterceptor,
            UserAgentInterceptor userAgentInterceptor
    ) {
        // Built exactly like the pre-VPN client; only the @AtomPostVPN qualifier tells the two
        // apart in the graph.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.addInterceptor(userAgentInterceptor);
        builder.addInterceptor(apiInterceptor);
        builder.addInterceptor(httpLoggingInterceptor);

        return builder.build();
    }

    @AtomPostVPN
    @Singleton
    public Retrofit providePostVpnRetrofit(
            @AtomPostVPN OkHttpClient okHttpClient,
            GsonConverterFactory gsonConverterFactory) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://vpn-api.example/")
                .addConverterFactory(gsonConverterFactory);

        Objects.requireNonNull(okHttpClient, "client == null");
        builder.callFactory(okHttpClient);

        return builder.build();
    }

    @Singleton
    public AtomPreVPNApi provideAtomPreVPNApi(@AtomPreVPN Retrofit retrofit) {
        // Retrofit builds a proxy implementation of the interface, so its calls go through the
        // pre-VPN client.
        return retrofit.create(AtomPreVPNApi.class);
    }

    @Singleton
    public AtomPostVpnApi provideAtomPostVpnApi(@AtomPostVPN Retrofit retrofit) {
        return retrofit.create(AtomPostVpnApi.class);
    }

    @Singleton
    public AtomVPNApiDatasource provideAtomVPNApiDatasource(
            Context context,
            AtomPreVPNApi atomPreVPNApi,
            AtomPostVpnApi atomPostVpnApi
    ) {
        // Each API arrives from the Retrofit with the matching qualifier, and the datasource gets
        // both plus the context.
        return new AtomVPNDatasourceImpl(context, atomPreVPNApi, atomPostVpnApi);
    }

    /**
     * Static, so AtomVPNLogger can call it without holding a module instance.
     */
    public static void logMessage(String message) {
        // Log output is discarded.
    }
}
