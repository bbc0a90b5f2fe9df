/*
 * Assembles the HTTP stack from the bottom up. The cache directory feeds the Cache, and the
 * discarding logger feeds a logging interceptor. These join a timeout-override interceptor and
 * ApiInterceptor in one OkHttpClient, and Retrofit is built on that client with Moshi conversion
 * and a coroutine call adapter. A caller changes one request's limits by setting the three header
 * names below on it.
 */
package com.lorrovia.sdk.android.di.modules;

import retrofit2.Retrofit;

import android.content.Context;
import android.text.TextUtils;

import com.lorrovia.sdk.android.di.scopes.Singleton;
import com.lorrovia.sdk.android.network.ApiInterceptor;

import useragent.UserAgentInterceptor;

import dagger.Module;
import dagger.Provides;

import okhttp3.Cache;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.converter.moshi.MoshiConverterFactory;

import com.squareup.moshi.Moshi;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

@SuppressWarnings("all")
@Module
public final class AtomNetworkModule {
    /**
     * These are header names, not values: a request carrying CONNECT_TIMEOUT, READ_TIMEOUT or
     * WRITE_TIMEOUT with a number of milliseconds gets that limit from the interceptor below.
     */
    private final static String CONNECT_TIMEOUT = "CONNECT_TIMEOUT";
    private final static String READ_TIMEOUT = "READ_TIMEOUT";
    private final static String WRITE_TIMEOUT = "WRITE_TIMEOUT";

    /**
     * 10L * 1024 * 1024 = 10,485,760 bytes.
     */
    @Provides
    @Singleton
    public Cache cache(File cacheFile) {
        // Up to 10 MiB of responses are cached.
        return new Cache(cacheFile, 10L * 1024 * 1024);
    }

    @Provides
    @Singleton
    public File cacheFile(Context context) {
        File file = new File(context.getCacheDir(), "Okhttp-cache");
        // mkdirs returns false when the directory already exists; the result is ignored, so
        // repeated calls return the same path.
        file.mkdirs();
        return file;
    }

    @Provides
    @Singleton
    public HttpLoggingInterceptor.Logger logger() {
        // Network log messages are discarded.
        return message -> {
        };
    }

    @Provides
    @Singleton
    public HttpLoggingInterceptor httpLoggingInterceptor(HttpLoggingInterceptor.Logger logger) {
        // At Level.NONE the interceptor passes requests through without logging anything, so the
        // logger is never invoked.
        return new HttpLoggingInterceptor(logger).setLevel(HttpLoggingInterceptor.Level.NONE);
    }

    @Provides
    @Singleton
    public Interceptor interceptor() {
        // Per-request timeouts can be overridden through the timeout headers (milliseconds).
        return (Interceptor.Chain chain) -> {

            Request original = chain.request();

            int connectTimeout = chain.connectTimeoutMillis();
            int readTimeout = chain.readTimeoutMillis();
            int writeTimeout = chain.writeTimeoutMillis();

            String connectNew = original.headers().get(CONNECT_TIMEOUT);
            String readNew = original.headers().get(READ_TIMEOUT);
            String writeNew = original.headers().get(WRITE_TIMEOUT);

            // A missing or empty header keeps the chain's current value, which is the client's 30
            // s default. A non-numeric value makes Integer.valueOf throw NumberFormatException.
            if (connectNew != null && !TextUtils.isEmpty(connectNew)) {
                connectTimeout = Integer.valueOf(connectNew);
            }
            if (readNew != null && !TextUtils.isEmpty(readNew)) {
                readTimeout = Integer.valueOf(readNew);
            }
            if (writeNew != null && !TextUtils.isEmpty(writeNew)) {
                writeTimeout = Integer.valueOf(writeNew);
            }

            // For example, READ_TIMEOUT: 5000 gives a 5000 ms read limit while connect and write
            // stay at 30000 ms. The headers remain on the request that is passed on.
            return chain.withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .proceed(original);
        };
    }

    @Provides
    @Singleton
    public MoshiConverterFactory moshiConverterFactory() {
        return MoshiConverterFactory.create(
                new Moshi.Builder()
                        .build()
        );
    }

    @Provides
    @Singleton
    public OkHttpClient okHttpClient(Context context, HttpLoggingInterceptor loggingInterceptor, Cache cache, Interceptor timerInterceptor, ApiInterceptor apiInterceptor) {
        // Application interceptors run in the order added: logging, user agent, timeout override,
        // then ApiInterceptor. Timeout changes therefore apply to ApiInterceptor and to the
        // network call.
        var builder = new OkHttpClient
                .Builder()
                .retryOnConnectionFailure(true)
                .followRedirects(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cache(cache)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new UserAgentInterceptor(context,
                        "AtomSDK",
                        "7.1.1")
                )
                .addInterceptor(timerInterceptor)
                .addInterceptor(apiInterceptor);
        return builder.build();
    }

    @Provides
    @Singleton
    public Retrofit retrofit(OkHttpClient client, MoshiConverterFactory converterFactory, CoroutineCallAdapterFactory rxJavaCallAdapterFactory) {
        // Retrofit requires the base URL to end in "/", and endpoint paths in AtomApi are resolved
        // against it.
        var retrofit = new Retrofit
                .Builder()
                .baseUrl("https://service.example/")
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .addConverterFactory(converterFactory)
                .client(client);
        return retrofit.build();
    }

    @Provides
    @Singleton
    public CoroutineCallAdapterFactory rxJavaCallAdapterFactory() {
        return CoroutineCallAdapterFactory.create();
    }
}
