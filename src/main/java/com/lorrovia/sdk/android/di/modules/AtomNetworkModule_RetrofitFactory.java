/*
 * Supplies Retrofit to Dagger. get() resolves the OkHttpClient, the Moshi converter factory and
 * the coroutine call adapter factory, then AtomNetworkModule.retrofit builds Retrofit on them with
 * the fixed base URL. AtomApiModule creates AtomApi from the result, so this factory sits between
 * the HTTP client and the API interface.
 */
package com.lorrovia.sdk.android.di.modules;

import retrofit2.Retrofit;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import retrofit2.converter.moshi.MoshiConverterFactory;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class AtomNetworkModule_RetrofitFactory implements Factory<Retrofit> {
  private final AtomNetworkModule module;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<MoshiConverterFactory> moshiConverterFactoryProvider;

  /**
   * Holds the provider of the CoroutineCallAdapterFactory returned by
   * AtomNetworkModule.rxJavaCallAdapterFactory().
   */
  private final Provider<CoroutineCallAdapterFactory> rxJavaCallAdapterFactoryProvider;

  public AtomNetworkModule_RetrofitFactory(AtomNetworkModule module,
      Provider<OkHttpClient> httpClientProvider,
      Provider<MoshiConverterFactory> moshiConverterFactoryProvider,
      Provider<CoroutineCallAdapterFactory> rxJavaCallAdapterFactoryProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.moshiConverterFactoryProvider = moshiConverterFactoryProvider;
    this.rxJavaCallAdapterFactoryProvider = rxJavaCallAdapterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Resolving the client first builds the whole interceptor chain before the converter and the
    // call adapter are requested.
    return retrofit(module, httpClientProvider.get(), moshiConverterFactoryProvider.get(), rxJavaCallAdapterFactoryProvider.get());
  }

  public static AtomNetworkModule_RetrofitFactory create(AtomNetworkModule module,
      Provider<OkHttpClient> httpClientProvider,
      Provider<MoshiConverterFactory> moshiConverterFactoryProvider,
      Provider<CoroutineCallAdapterFactory> rxJavaCallAdapterFactoryProvider) {
    return new AtomNetworkModule_RetrofitFactory(module, httpClientProvider, moshiConverterFactoryProvider, rxJavaCallAdapterFactoryProvider);
  }

  public static Retrofit retrofit(AtomNetworkModule instance, OkHttpClient client,
      MoshiConverterFactory converterFactory, CoroutineCallAdapterFactory rxJavaCallAdapterFactory) {
    return Preconditions.checkNotNullFromProvides(instance.retrofit(client, converterFactory, rxJavaCallAdapterFactory));
  }
}
